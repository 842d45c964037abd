/*
 * Carries a list of SoftSchema entries for a terminal and serializes them, together with msgtype,
 * datatype and terminalid, into one JSONObject.
 */
package com.fentenix.pay.api.android.statistics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalSoftInfo extends BaseInfo {

	private static final long serialVersionUID = -5283700881384348139L;
	public int datatype;
	public int softnum;
	/**
	 * Raw list; getJsonArray casts each element to SoftSchema, so an element of any other type
	 * raises ClassCastException during serialization.
	 */
	public ArrayList softlist = new ArrayList();

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("msgtype", msgtype);
		jsonObject.put("datatype", datatype);
		if (!TextUtils.isEmpty(terminalid))
			jsonObject.put("terminalid", terminalid);
		// The softlist key is always present, as an empty array when the list is null or empty.
		jsonObject.put("softlist", getJsonArray());
		// softnum is not computed here from softlist's size; it is sent as the caller set it, and
		// only when positive.
		if (softnum > 0)
			jsonObject.put("softnum", softnum);
		return jsonObject;
	}

	private JSONArray getJsonArray() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		if (softlist != null)
			for (Iterator iterator = softlist.iterator(); iterator.hasNext();) {
				SoftSchema sschema = (SoftSchema) iterator.next();
				jsonArray.put(sschema.getJSONObject());

			}
		return jsonArray;
	}
}
