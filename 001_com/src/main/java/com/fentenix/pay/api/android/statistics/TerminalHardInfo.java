/*
 * Carries device hardware details and serializes them to a JSONObject, writing each string only
 * when it is non-empty and each size only when it is positive.
 */
package com.fentenix.pay.api.android.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalHardInfo extends BaseInfo {

	private static final long serialVersionUID = 8007925009273274779L;
	public String imei;
	public String macid;
	public String model;
	public String osversion;
	public String resolution;
	public int romsize;
	public int ramsize;
	public String cpuinfo;
	public String simcardnum;
	public String androidid;

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// msgtype is written unconditionally, so the default 0, which equals MSGTYPE_TERMIAL_HARD,
		// still appears; nothing here sets it, so callers must assign it.
		jsonObject.put("msgtype", msgtype);
		if (!TextUtils.isEmpty(terminalid))
			jsonObject.put("terminalid", terminalid);

		if (!TextUtils.isEmpty(imei))
			jsonObject.put("imei", imei);
		if (!TextUtils.isEmpty(macid))
			jsonObject.put("macid", macid);
		if (!TextUtils.isEmpty(model))
			jsonObject.put("model", model);
		if (!TextUtils.isEmpty(osversion))
			jsonObject.put("osversion", osversion);
		if (!TextUtils.isEmpty(resolution))
			jsonObject.put("resolution", resolution);
		// A romsize or ramsize of 0 or below is treated as unknown and omitted.
		if (romsize > 0)
			jsonObject.put("romsize", romsize);
		if (ramsize > 0)
			jsonObject.put("ramsize", ramsize);
		if (!TextUtils.isEmpty(cpuinfo))
			jsonObject.put("cpuinfo", cpuinfo);
		if (!TextUtils.isEmpty(simcardnum))
			jsonObject.put("simcardnum", simcardnum);
		if (!TextUtils.isEmpty(androidid))
			jsonObject.put("androidid", androidid);
		return jsonObject;
	}

}
