/*
 * Collects the init request's four parameters through setters and turns them into a JSON array of
 * ParamName/ParamValue objects, leaving out any value that is null or empty. getParamCount reports
 * how many objects went in, so it only holds a meaningful number after toParamArray has run.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端初始化请求的 ParamList：IMSI、Source、Flag、SdkVersion，空值不发送
 */
public final class PayParamList implements Serializable {

	public final void setEncryptedImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final void setFlag(String flag) {
		this.flag = flag;
	}

	public final void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public final int getParamCount() {
		return this.paramCount;
	}

	public final JSONArray toParamArray() throws JSONException {
		JSONArray paramList = new JSONArray();
		// Reset on each call so that a second conversion counts afresh instead of adding to the
		// earlier total.
		this.paramCount = 0;
		String[][] params = { { "IMSI", imsi }, { "Source", source }, { "Flag", flag },
				{ "SdkVersion", sdkVersion } };
		for (String[] param : params) {
			if ((param[1] != null) && (!"".equals(param[1]))) {
				JSONObject json = new JSONObject();
				json.put("ParamName", param[0]);
				json.put("ParamValue", param[1]);
				paramList.put(json);
				this.paramCount += 1;
			}
		}
		return paramList;
	}

	/** DES 加密后的 IMSI */
	private String imsi;
	/** 来源 */
	private String source;
	private String flag;
	private String sdkVersion;
	/** 参数数量 */
	private int paramCount;
}
