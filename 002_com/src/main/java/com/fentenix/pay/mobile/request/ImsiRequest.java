/*
 * Request that sends the phone's IMSI; buildBody writes it under IMSI only when non-empty,
 * otherwise the body is an empty object.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * IMSI请求
 * */
public final class ImsiRequest extends BaseRequest {

	public ImsiRequest() {
		super();
		commandId = 550;
	}

	// 手机IMSI信息
	public String imsi;

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.imsi)) {
			body.put("IMSI", this.imsi);
		}
		return body;
	}

}
