/*
 * Request with command id 17 carrying the client config version. When cfgVersion is null or empty
 * the body is an empty object, which toJsonString still attaches as Body.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigVersionRequest extends BaseRequest2{

	public ConfigVersionRequest() {
		super.commandId = 17;
	}

	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();

		if (!TextUtils.isEmpty(this.cfgVersion)) {
			body.put("CfgVersion", this.cfgVersion);
		}

		return body;
	}

	public final void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	/** 客户端配置文件的版本号 */
	private String cfgVersion;
}
