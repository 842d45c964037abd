/*
 * SDK init request with command id 0x402 (1026) whose body carries a terminal id, an app id, an
 * ACID and an SDK id.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInitRequest extends BaseRequest2 {

	public SdkInitRequest() {
		super.commandId = 0x402;
	}

	/**
	 * The three strings default to empty and stay out of the body until set to non-empty values.
	 * SdkID is always sent: 1 by default and 2 after setSdkIdTwo.
	 */
	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		
		if (!TextUtils.isEmpty(this.terminalId)) {
			body.put("TerminalID", this.terminalId);
		}

		if (!TextUtils.isEmpty(this.appId2)) {
			body.put("AppID", this.appId2);
		}
		
		if (!TextUtils.isEmpty(this.acid)) {
			body.put("ACID", this.acid);
		}
		
		body.put("SdkID", this.sdkId);
		
		return body;
	}

	public final void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * Writes appId2, the body's AppID, leaving the inherited header appId untouched.
	 */
	public final void setAppId(String appID) {
		this.appId2 = appID;
	}

	public final void setAcid(String acid) {
		this.acid = acid;
	}

	public final void setSdkIdTwo() {
		this.sdkId = 2;
	}

	private String terminalId = "";
	private String appId2 = "";
	private String acid = "";
	private int sdkId = 1;
}
