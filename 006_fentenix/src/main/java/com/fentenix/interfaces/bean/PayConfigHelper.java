/*
 * Keeps one lazily created instance whose WeiXin_Referer value is replaced on each load call.
 */
package com.fentenix.interfaces.bean;

import org.json.JSONObject;

/** 收银台配置（收银台初始化时由服务器下发） */
public class PayConfigHelper {

	private static PayConfigHelper instance;
	private String weiXin_Referer = "";

	public static synchronized PayConfigHelper getInstance() {
		if (instance == null) {
			instance = new PayConfigHelper();
		}
		return instance;
	}

	public void load(JSONObject config) {
		// A missing key resets the value to an empty string rather than keeping the previous one.
		weiXin_Referer = config.optString("WeiXin_Referer", "");
	}

	/** 微信 H5 支付页所需的 Referer；为空时不带 */
	public String getWeiXin_Referer() {
		return weiXin_Referer;
	}
}
