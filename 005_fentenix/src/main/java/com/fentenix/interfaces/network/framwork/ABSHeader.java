/*
 * Builds the Header object sent with each request: the command goes in CmdID and the version and
 * platform values are fixed constants.
 */
package com.fentenix.interfaces.network.framwork;

import com.fentenix.SdkManager;
import com.fentenix.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求头：协议版本、SDK 版本、平台，以及本次请求的命令、应用和打标。
 */
public class ABSHeader {

	public static final String Version = "1.0";
	public static final String Version_SDK = "3.3.5_1.0";
	public static final String PlatID = "1";

	/** 收银台服务器；命令名接在后面 */
	public static final String URL = "http://m.payservice.example/payapi/";

	public static JSONObject toJson(String cmd) throws JSONException {
		String acid = AppUtils.getAcid();
		// AppID is read from the SdkManager instance on every call; a null Acid is sent as "".
		return new JSONObject().put("CmdID", cmd).put("Version", Version).put("Version_SDK", Version_SDK)
				.put("PlatID", PlatID).put("AppID", SdkManager.getInstance().appId).put("Acid", acid == null ? "" : acid);
	}
}
