/*
 * Serializes one app-use record to a JSON object for upload and reads a few of its fields back.
 * toJson always writes msgtype, then adds each string field only when it is non-empty and usetime
 * only when it is positive, so missing values are left out instead of being sent blank. fromJson
 * restores only msgtype, appuseseq and begtime, and logs malformed input instead of throwing.
 */
package com.fentenix.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public class AppUseReport extends BaseMessage {
	private static final String tag = AppUseReport.class.getSimpleName();
	
	public String appUseSeq;
	public String wareId;
	public String beginTime;
	public int useTime;
	public String appVersion;
	public String channelId;
	public String appUserId;
	public String netType;
	public String baseStationId;
	public String wifiId;
	public String imsi;
	
	/**
	 * Some keys are spelled differently from their fields, such as wareId written as "waresid" and
	 * beginTime as "begtime", and readers must match these exact keys.
	 */
	public final JSONObject toJson()
	throws JSONException {
	    JSONObject jObj = new JSONObject();
	    jObj.put("msgtype", msgType);
	    if (!TextUtils.isEmpty(terminalId)) {
	        jObj.put("terminalid", terminalId);
	    }
	    if (!TextUtils.isEmpty(appUseSeq)) {
	        jObj.put("appuseseq", appUseSeq);
	    }
	    if (!TextUtils.isEmpty(wareId)) {
	        jObj.put("waresid", wareId);
	    }
	    if (!TextUtils.isEmpty(beginTime)) {
	        jObj.put("begtime", beginTime);
	    }
	    // A useTime of zero or below is omitted, so a zero-length use looks the same as an unset
	    // one.
	    if (useTime > 0) {
	        jObj.put("usetime", useTime);
	    }
	    if (!TextUtils.isEmpty(appVersion)) {
	        jObj.put("appversion", appVersion);
	    }
	    if (!TextUtils.isEmpty(channelId)) {
	        jObj.put("channelid", channelId);
	    }
	    if (!TextUtils.isEmpty(appUserId)) {
	        jObj.put("appuserid", appUserId);
	    }
	    if (!TextUtils.isEmpty(netType)) {
	        jObj.put("nettype", netType);
	    }
	    if (!TextUtils.isEmpty(baseStationId)) {
	        jObj.put("basestationid", baseStationId);
	    }
	    if (!TextUtils.isEmpty(wifiId)) {
	        jObj.put("wifiid", wifiId);
	    }
	    if (!TextUtils.isEmpty(imsi)) {
	        jObj.put("imsi", imsi);
	    }
	    return jObj;
	}
	
	public final void fromJson(String json) {
	    // If the text does not parse, no field changes; a type error on a later key keeps the
	    // values already assigned before it.
	    try {
	        JSONObject jObj = new JSONObject(json);
	        if (!jObj.isNull("msgtype")) {
	            msgType = jObj.getInt("msgtype");
	        }
	        if (!jObj.isNull("appuseseq")) {
	            appUseSeq = jObj.getString("appuseseq");
	        }
	        if (!jObj.isNull("begtime")) {
	            beginTime = jObj.getString("begtime");
	        }
	    } catch (JSONException e) {
	        LogUtil.log(e.toString());
	    }
	}
}
