/*
 * Immutable set of app and SDK identifiers that InitReporter.init nests under AppInfo in every
 * report.
 */
package com.fentenix.statistics.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 统计：SDK 与应用信息 */
public class AppInfo {

	private final String version;
	private final String sdkVersion;
	private final String appVersion;
	private final String appId;
	private final String terminal;
	private final String platId;

	public AppInfo(String version, String sdkVersion, String appVersion, String appId, String terminal, String platId) {
		this.version = version;
		this.sdkVersion = sdkVersion;
		this.appVersion = appVersion;
		this.appId = appId;
		this.terminal = terminal;
		this.platId = platId;
	}

	/**
	 * Field names are the server's keys. JSONObject.put with a null value removes the key, so null
	 * fields are left out of the JSON.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("Version", version).put("Version_SDK", sdkVersion).put("AppVersion", appVersion)
				.put("AppID", appId).put("Terminal", terminal).put("PlatID", platId);
	}
}
