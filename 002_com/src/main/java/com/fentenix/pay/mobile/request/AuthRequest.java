/*
 * User authentication request carrying an auth type, user name and password in its body.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户鉴权接口
 */
public final class AuthRequest extends BaseRequest {

	/**
	 * 鉴权类型
	 */
	private Integer authType;

	/**
	 * 用户名
	 */
	private String authName;

	/**
	 * 用户密码
	 */
	private String password;

	public final void setAuthType(int authType) {
		this.authType = authType;
	}

	public final void setAuthName(String authName) {
		this.authName = authName;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public AuthRequest() {
		super();
		commandId = 7;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		// authType is a boxed Integer, so an unset type is null and is omitted. Once setAuthType
		// runs, the value is always written, even 0. Name and password are omitted when empty.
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

}
