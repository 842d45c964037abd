/*
 * Immutable description of the app package; InitReporter.init adds it under PackageStats only when
 * one is passed.
 */
package com.fentenix.statistics.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 统计：应用包信息 */
public class PackageStats {

	private final String name;
	private final String packageName;
	private final String versionCode;
	private final String installTime;
	private final String channel;

	public PackageStats(String name, String packageName, String versionCode, String installTime, String channel) {
		this.name = name;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.installTime = installTime;
		this.channel = channel;
	}

	/**
	 * Values are sent as the strings given, so versionCode and installTime stay text. Null values
	 * drop out of the JSON.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("Name", name).put("PackageName", packageName).put("VersionCode", versionCode)
				.put("InstallTime", installTime).put("Channel", channel);
	}
}
