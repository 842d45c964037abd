/*
 * Request with command id 550 whose body holds IMSI when it is non-empty and is otherwise an empty
 * object.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImsiRequest extends BaseRequest2 {

	public ImsiRequest() {
		super.commandId = 550;
	}

	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.imsi)) {
			body.put("IMSI", this.imsi);
		}
		return body;
	}

	/** IMSI */
	public String imsi;
}
