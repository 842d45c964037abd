/*
 * Holds one terminal-hardware statistics record and turns it into JSON. Only serialization exists
 * here: getJSONObject reads this class's public fields plus msgtype and terminalid from BaseInfo,
 * and no method parses JSON back.
 */
package com.fentenix.pay.api.android.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端硬件信息
 */
public class TerminalHardInfo extends BaseInfo {
    /**
     * 终端IMEI
     */
    public String imei;

    /**
     * 终端MAC地址
     */
    public String macid;

    /**
     * 终端Androidid 地址
     */
    public String androidid;

    /**
     * 终端型号
     */
    public String model;

    /**
     * 终端操作系统版本
     */
    public String osversion;

    /**
     * 手机分辨率
     */
    public String resolution;

    /**
     * ROM存储空间大小
     */
    public int romsize;

    /**
     * RAM存储空间大小
     */
    public int ramsize;

    /**
     * CPU信息
     */
    public String cpuinfo;

    /**
     * 當前SIM卡的號碼
     */
    public String simcardnum;

    /**
     * Builds a new object on each call. msgtype is always written; each String field is added only
     * when it is neither null nor empty, so an unset field simply has no key.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("msgtype", msgtype);

        if (!TextUtils.isEmpty(terminalid)) {
            jsonobject.put("terminalid", terminalid);
        }

        if (!TextUtils.isEmpty(imei)) {
            jsonobject.put("imei", imei);
        }

        if (!TextUtils.isEmpty(macid)) {
            jsonobject.put("macid", macid);
        }

        if (!TextUtils.isEmpty(model)) {
            jsonobject.put("model", model);
        }

        if (!TextUtils.isEmpty(osversion)) {
            jsonobject.put("osversion", osversion);
        }

        if (!TextUtils.isEmpty(resolution)) {
            jsonobject.put("resolution", resolution);
        }

        // Sizes of 0 or less are left out, so an int field left at its default 0 never appears as
        // "romsize":0. The same rule applies to ramsize below.
        if (romsize > 0) {
            jsonobject.put("romsize", romsize);
        }

        if (ramsize > 0) {
            jsonobject.put("ramsize", ramsize);
        }

        if (!TextUtils.isEmpty(cpuinfo)) {
            jsonobject.put("cpuinfo", cpuinfo);
        }

        if (!TextUtils.isEmpty(simcardnum)) {
            jsonobject.put("simcardnum", simcardnum);
        }

        if (!TextUtils.isEmpty(androidid)) {
            jsonobject.put("androidid", androidid);
        }

        return jsonobject;
    }
}
