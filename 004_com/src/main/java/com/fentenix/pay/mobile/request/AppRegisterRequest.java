/*
 * Request with command id 1025 whose body carries an app id, an ACID and an app version.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppRegisterRequest extends BaseRequest2{
	public AppRegisterRequest(){
		super.commandId = 1025;
	}
	
	/**
	 * AppID and AppVersion are left out when empty, but ACID is always written, as an empty string
	 * if never set.
	 */
	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();

		if (!TextUtils.isEmpty(this.appId3)) {
			body.put("AppID", this.appId3);
		}

		body.put("ACID", this.acid);

		if (!TextUtils.isEmpty(this.appVersion)) {
			body.put("AppVersion", this.appVersion);
		}

		return body;
	}
	
	/**
	 * Stores into appId3, the body's AppID, not the inherited appId that toJsonString puts in the
	 * header.
	 */
	public final void setAppId(String appId){
		this.appId3 = appId;
	}
	
	public final void setAcid(String acid){
		this.acid = acid;
	}
	
	public final void setAppVersion(String appVersion){
		this.appVersion = appVersion;
	}
	
	private String appId3 = "";
	private String acid = "";
	private String appVersion = "";

}
