/*
 * Request for app version information: the caller sets the app ID, ACID and version, and the base
 * class serialises the body from buildBody.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersionRequest extends BaseRequest {

	public AppVersionRequest() {
		super();
		commandId = 1025;
	}

	// 应用程序ID
	private String appId = "";

	// ACID
	private String acid = "";

	// 版本号
	private String appVersion = "";

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.appId)) {
			body.put("AppID", this.appId);
		}
		// ACID is always written, as an empty string when it was never set, while AppID and
		// AppVersion are dropped when empty.
		body.put("ACID", this.acid);
		if (!TextUtils.isEmpty(this.appVersion)) {
			body.put("AppVersion", this.appVersion);
		}
		return body;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final void setAcid(String acid) {
		this.acid = acid;
	}

	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

}
