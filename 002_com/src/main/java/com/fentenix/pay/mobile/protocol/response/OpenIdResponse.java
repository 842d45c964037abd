/*
 * Parses a version reply into a version, a download URL, an APK size and a must flag, each set
 * only when its key is present and not null. A failed reply returns before the body is read,
 * leaving the strings null and the numbers 0, while a successful one without a body throws
 * ResponseException.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to the new-version query (AppVersionRequest, 1025): the version, its download URL and size, and whether the update is a must.
 */
public final class OpenIdResponse extends BaseResponse2 {
	private String appVersion;
	private String dlUrl;
	private int apkSize;
	private int ifMust;

	public String getAppVersion() {
		return appVersion;
	}

	public String getDlUrl() {
		return dlUrl;
	}

	public int getApkSize() {
		return apkSize;
	}

	public int getIfMust() {
		return ifMust;
	}

	public OpenIdResponse() {
		type = 33793;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("AppVersion"))
			appVersion = body.getString("AppVersion");
		if (!body.isNull("DlUrl"))
			dlUrl = body.getString("DlUrl");
		if (!body.isNull("ApkSize"))
			apkSize = body.getInt("ApkSize");
		if (!body.isNull("IfMust"))
			ifMust = body.getInt("IfMust");
	}
}
