/*
 * Stand-in for the FenteNix statistics agent's app info (the library is not shipped).
 */
package com.fentenix.statistics.model;

public final class AppInfo {

	public final String name;
	public final String packageName;
	public final String versionCode;
	public final String appType;
	public final String appId;

	public AppInfo(String name, String packageName, String versionCode, String appType, String appId) {
		this.name = name;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.appType = appType;
		this.appId = appId;
	}
}
