package com.fentenix.pay.mobile.protocol.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request's parameter list: {ParamName, ParamValue} pairs, in the order they were set, and
 * their count.
 */
public class AuthParams {
	private final JSONArray paramList = new JSONArray();

	protected final void putParam(String name, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		try {
			JSONObject param = new JSONObject();
			param.put("ParamName", name);
			param.put("ParamValue", value);
			paramList.put(param);
		} catch (JSONException e) {
			// name and value are plain strings
		}
	}

	public JSONArray getParamList() {
		return paramList;
	}

	public int getParamNum() {
		return paramList.length();
	}
}
