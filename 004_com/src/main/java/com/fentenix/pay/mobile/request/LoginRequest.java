/*
 * Login request with command id 7 that sends an auth type, an auth name and a password in its
 * body.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends BaseRequest2 {

	public final void setAuthType(int authType) {
		this.authType = authType;
	}

	public final void setAuthName(String authName) {
		this.authName = authName;
	}

	public LoginRequest() {
		super.commandId = 7;
	}

	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		// authType is an Integer, so null means not set and leaves the key out, while
		// setAuthType(0) still sends AuthType 0.
		if (this.authType != null) {
			body.put("AuthType", this.authType);
		}
		if (!TextUtils.isEmpty(this.authName)) {
			body.put("AuthName", this.authName);
		}
		if (!TextUtils.isEmpty(this.password)) {
			body.put("Password", this.password);
		}
		return body;
	}

	/** 验证类型 */
	private Integer authType;
	/** 验证名称 */
	private String authName;
	/** 验证密码 */
	private String password;
}
