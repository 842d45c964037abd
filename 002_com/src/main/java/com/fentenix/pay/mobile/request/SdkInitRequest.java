/*
 * SDK initialisation request with terminal ID, app ID, ACID and SDK type.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 初始化请求
 * */
public final class SdkInitRequest extends BaseRequest {

	// ACID
	private String acid = "";

	// 终端ID
	private String terminalId = "";

	// 应用程序ID
	private String appId = "";

	// SDK的类型
	private int sdkId = 1;

	public SdkInitRequest() {
		super();
		commandId = 1026;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {

		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.terminalId)) {
			body.put("TerminalID", this.terminalId);
		}

		if (!TextUtils.isEmpty(this.appId)) {
			body.put("AppID", this.appId);
		}

		if (!TextUtils.isEmpty(this.acid)) {
			body.put("ACID", this.acid);
		}

		// SdkID is always written: 1 by default and 2 after useSdkTypeTwo, with no setter to
		// return to 1 on the same instance. The three strings are dropped when empty.
		body.put("SdkID", this.sdkId);
		return body;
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

	public final void useSdkTypeTwo() {
		this.sdkId = 2;
	}

}
