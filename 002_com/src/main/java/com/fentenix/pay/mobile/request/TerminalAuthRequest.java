/*
 * Terminal authentication request carrying the terminal ID, app ID and ACID, set through setters
 * and written by buildBody.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端认证
 */
public final class TerminalAuthRequest extends BaseRequest {

	// 终端ID
	private String terminalId;

	// 应用编码
	private String appId;

	// 应用证书ACID
	private String acid;

	public TerminalAuthRequest() {
		super();
		commandId = 275;
	}

	public final void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final void setAcid(String acid) {
		this.acid = acid;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		// Each of the three fields is written only when non-empty, so with no setter called the
		// body is an empty object; none of them has a default.
		if (!TextUtils.isEmpty(this.terminalId)) {
			body.put("TerminalID", this.terminalId);
		}

		if (!TextUtils.isEmpty(this.appId)) {
			body.put("AppID", this.appId);
		}

		if (!TextUtils.isEmpty(this.acid)) {
			body.put("ACID", this.acid);
		}

		return body;

	}

}
