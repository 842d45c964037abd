/*
 * Holds one application-usage statistics record and converts it to and from JSON. getJSONObject
 * writes msgtype and terminalid from BaseInfo plus each field of this class that is set. parseJson
 * reads back only msgtype, appuseseq, begtime, type and optime, so a round trip loses the other
 * fields. Both methods work directly on the public fields.
 */
package com.fentenix.pay.api.android.statistics;

import android.text.TextUtils;

import com.fentenix.pay.statistics.StatsLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息
 */
public class AppInfo extends BaseInfo {

    /**
     * 应用使用序列
     */
    public String appuseseq;

    /**
     * The SDK version, the kind of record (2 start, 3 end) and when it happened, as the older
     * statistics manager writes them.
     */
    public String version;
    public String type;
    public String optime;
    /**
     * Written by getJSONObject but never restored by parseJson.
     */
    public String waresid;
    /**
     * 应用启动时间
     */
    public String begtime;
    /**
     * 应用使用时间长度
     */
    public int usetime;
    /**
     * 应用版本号
     */
    public String appversion;
    /**
     * 渠道ID
     */
    public String channelid;
    /**
     * 应用用户ID
     */
    public String appuserid;
    /**
     * 网络类型
     */
    public String nettype;
    /**
     * 基站ID
     */
    public String basestationid;
    /**
     * WIFI ID
     */
    public String wifiid;
    /**
     * 用户上网卡的国际移动用户识别码
     */
    public String imsi;

    /**
     * Builds a new object on each call. msgtype is always written, even when 0; each String field
     * is added only when TextUtils.isEmpty is false, so null and "" both leave its key out.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("msgtype", msgtype);

        if (!TextUtils.isEmpty(terminalid)) {
            jsonobject.put("terminalid", terminalid);
        }

        if (!TextUtils.isEmpty(appuseseq)) {
            jsonobject.put("appuseseq", appuseseq);
        }

        if (!TextUtils.isEmpty(version)) {
            jsonobject.put("version", version);
        }

        if (!TextUtils.isEmpty(type)) {
            jsonobject.put("type", type);
        }

        if (!TextUtils.isEmpty(optime)) {
            jsonobject.put("optime", optime);
        }

        if (!TextUtils.isEmpty(waresid)) {
            jsonobject.put("waresid", waresid);
        }

        if (!TextUtils.isEmpty(begtime)) {
            jsonobject.put("begtime", begtime);
        }

        // Zero and negative values are left out, so an unset usetime of 0 produces no usetime key.
        if (usetime > 0) {
            jsonobject.put("usetime", usetime);
        }

        if (!TextUtils.isEmpty(appversion)) {
            jsonobject.put("appversion", appversion);
        }

        if (!TextUtils.isEmpty(channelid)) {
            jsonobject.put("channelid", channelid);
        }

        if (!TextUtils.isEmpty(appuserid)) {
            jsonobject.put("appuserid", appuserid);
        }

        if (!TextUtils.isEmpty(nettype)) {
            jsonobject.put("nettype", nettype);
        }

        if (!TextUtils.isEmpty(basestationid)) {
            jsonobject.put("basestationid", basestationid);
        }

        if (!TextUtils.isEmpty(wifiid)) {
            jsonobject.put("wifiid", wifiid);
        }

        if (!TextUtils.isEmpty(imsi)) {
            jsonobject.put("imsi", imsi);
        }

        return jsonobject;
    }

    /**
     * Fills fields in place from a JSON string. isNull is true both for a missing key and for a
     * JSON null, so either case leaves the current value as it was.
     */
    public void parseJson(String json) {

        try {
            JSONObject jsonObj = new JSONObject(json);

            if (!jsonObj.isNull("msgtype")) {
                // getInt also accepts a numeric string such as "2". A non-numeric value throws,
                // and the catch then skips every key read after this one.
                msgtype = jsonObj.getInt("msgtype");
            }

            if (!jsonObj.isNull("appuseseq")) {
                appuseseq = jsonObj.getString("appuseseq");
            }

            if (!jsonObj.isNull("begtime")) {
                begtime = jsonObj.getString("begtime");
            }

            if (!jsonObj.isNull("type")) {
                type = jsonObj.getString("type");
            }

            if (!jsonObj.isNull("optime")) {
                optime = jsonObj.getString("optime");
            }

        } catch (JSONException e) {
            // A parse failure is only logged. Fields assigned before the failing key keep their
            // new values, and the caller gets no signal that parsing failed.
            StatsLog.log(e.toString());
        }
    }
}
