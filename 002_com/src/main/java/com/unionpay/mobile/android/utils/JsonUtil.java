package com.unionpay.mobile.android.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtil {

	/** The member's text; "" when the object or the member is missing. */
	public static String getString(JSONObject json, String name) {
		return json == null ? "" : json.optString(name, "");
	}

	/** The member's text, or null when the object or the member is missing. */
	public static String optString(JSONObject json, String name) {
		return json == null || !json.has(name) ? null : json.optString(name);
	}

	public static JSONArray getJsonArray(JSONObject json, String name) {
		return json == null ? null : json.optJSONArray(name);
	}
}
