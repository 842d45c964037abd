/*
 * Describes one software entry and converts it to the JSONObject that TerminalSoftInfo places in
 * its softlist array.
 */
package com.fentenix.pay.api.android.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftSchema {

	public String appname;
	public String pkgname;
	public String version;
	public int apptype;

	public JSONObject getJSONObject() throws JSONException {
		// All four keys are written without filtering, so apptype appears even when 0, while a
		// null string makes put drop that key.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("appname", appname);
		jsonObj.put("pkgname", pkgname);
		jsonObj.put("version", version);
		jsonObj.put("apptype", apptype);
		return jsonObj;
	}
}
