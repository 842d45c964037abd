/*
 * Holds one app-usage statistics record, writes its non-empty fields into a JSONObject through
 * getJSONObject, and refills a few fields from a JSON string through parseJson. Callers set the
 * public fields directly before serializing.
 */
package com.fentenix.pay.api.android.statistics;

import android.text.TextUtils;

import com.fentenix.pay.statistics.StatLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo extends BaseInfo {

	private static final long serialVersionUID = 3697100279318087981L;
	/**
	 * These msgtype and terminalid hide the BaseInfo fields of the same names, so code holding the
	 * object as a BaseInfo reads and writes the base copies instead.
	 */
	public int msgtype;
	public String version;
	public String appuseseq;
	public String type;
	public String waresid;
	public String terminalid;
	public String optime;

	public String appversion;
	public String channelid;
	public String appuserid;
	public String imsi;
	public String nettype;

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// Zero and negative values, including the default 0, leave the key out.
		if (msgtype > 0)
			jsonObject.put("msgtype", msgtype);
		if (!TextUtils.isEmpty(version))
			jsonObject.put("version", version);
		if (!TextUtils.isEmpty(appuseseq))
			jsonObject.put("appuseseq", appuseseq);
		if (!TextUtils.isEmpty(type))
			jsonObject.put("type", type);
		if (!TextUtils.isEmpty(waresid))
			jsonObject.put("waresid", waresid);
		if (!TextUtils.isEmpty(terminalid))
			jsonObject.put("terminalid", terminalid);
		if (!TextUtils.isEmpty(optime))
			jsonObject.put("optime", optime);

		if (!TextUtils.isEmpty(appversion))
			jsonObject.put("appversion", appversion);
		if (!TextUtils.isEmpty(channelid))
			jsonObject.put("channelid", channelid);
		if (!TextUtils.isEmpty(appuserid))
			jsonObject.put("appuserid", appuserid);
		if (!TextUtils.isEmpty(imsi))
			jsonObject.put("imsi", imsi);
		if (!TextUtils.isEmpty(nettype))
			jsonObject.put("nettype", nettype);
		return jsonObject;
	}

	/**
	 * Only msgtype, appuseseq, type and optime are read, and a missing or JSON-null key leaves its
	 * field unchanged: {"msgtype":2,"type":null} sets only msgtype to 2.
	 */
	public void parseJson(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			if (!jsonObj.isNull("msgtype")) {
				msgtype = jsonObj.getInt("msgtype");
			}
			if (!jsonObj.isNull("appuseseq")) {
				appuseseq = jsonObj.getString("appuseseq");
			}

			if (!jsonObj.isNull("type")) {
				type = jsonObj.getString("type");
			}

			if (!jsonObj.isNull("optime")) {
				optime = jsonObj.getString("optime");
			}

		} catch (JSONException e) {
			// Malformed JSON or a non-integer msgtype stops parsing here, and fields assigned
			// before the failure keep their new values.
			StatLog.log(e.toString());
		}

	}
}
