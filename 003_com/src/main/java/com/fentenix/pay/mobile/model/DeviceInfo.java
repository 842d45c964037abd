/*
 * Holds device and client attributes and turns them into a JSON array of name/value objects for a
 * request. All but one attribute are public strings; the RAM size is a number. Callers fill the
 * public fields directly or through the three setters, then call toParamArray. That method appends
 * one {"ParamName", "ParamValue"} object for each non-empty field, in a fixed order, and adds one
 * to paramCount for each. getParamCount reports that counter, so it is only meaningful after
 * toParamArray has run.
 */
package com.fentenix.pay.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "serial"})
public final class DeviceInfo implements Serializable {

    // Defaults to "2" rather than empty, so OSType is emitted by toParamArray unless a caller sets
    // it to null or an empty string. Every other string field starts empty and is skipped until
    // assigned.
    public String osType = "2";
    public String osVersion = "";
    public String imsi = "";
    public String smsc = "";
    public String cpid = "";
    public String projectId = "";
    public String storeProjectId = "";
    public String appType = "";
    public String chipType = "";
    public String pixel = "";
    public String isTouchScreen = "";
    public String runTimeEnv = "";
    public String middleWare = "";
    public String wapVersion = "";
    public String simCardNum = "";
    // Zero means unset: toParamArray leaves RamSize out when this is exactly 0. Any other value,
    // including a negative one, is emitted as a JSON number rather than a string.
    public double ramSize = 0;
    public String clientVersion = "";
    public String terminalType = "";
    public String resolution = "";
    public String model = "";
    public String imei = "";
    public String androidId = "";
    public String macId = "";
    // Running total of entries appended by toParamArray. It is never reset, so two calls on the
    // same object report twice the entries of one array: three non-empty fields give 3, then 6.
    private int paramCount;

    // Returns the count accumulated by all earlier toParamArray calls on this object; before the
    // first call it is 0.
    public final int getParamCount() {
        return paramCount;
    }

    // The setters only assign the field; they do not touch paramCount.
    public final void setOsType(String osType) {
        this.osType = osType;
    }

    public final void setSmsc(String smsc) {
        this.smsc = smsc;
    }

    public final void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    // Builds a new array on each call, with OSType first and MacID last; null or empty fields are
    // omitted rather than sent as empty values. With only osType and imei set, the result holds
    // OSType with "2" and then IMEI, and paramCount grows by 2. A JSONException from a put ends
    // the call after the earlier entries have already been counted.
    public final JSONArray toParamArray() throws JSONException {
        JSONArray payload = new JSONArray();
        // One reused variable; each field gets its own fresh JSONObject before being appended.
        JSONObject object = null;
        if (osType != null && !"".equals(osType)) {
            object = new JSONObject();
            object.put("ParamName", "OSType");
            object.put("ParamValue", osType);
            payload.put(object);
            paramCount++;
        }
        if (osVersion != null && !"".equals(osVersion)) {
            object = new JSONObject();
            object.put("ParamName", "OSVersion");
            object.put("ParamValue", osVersion);
            payload.put(object);
            paramCount++;
        }
        if (imsi != null && !"".equals(imsi)) {
            object = new JSONObject();
            object.put("ParamName", "IMSI");
            object.put("ParamValue", imsi);
            payload.put(object);
            paramCount++;
        }
        if (smsc != null && !"".equals(smsc)) {
            object = new JSONObject();
            object.put("ParamName", "SMSC");
            object.put("ParamValue", smsc);
            payload.put(object);
            paramCount++;
        }
        if (cpid != null && !"".equals(cpid)) {
            object = new JSONObject();
            object.put("ParamName", "CPID");
            object.put("ParamValue", cpid);
            payload.put(object);
            paramCount++;
        }
        if (projectId != null && !"".equals(projectId)) {
            object = new JSONObject();
            object.put("ParamName", "ProjectID");
            object.put("ParamValue", projectId);
            payload.put(object);
            paramCount++;
        }
        if (storeProjectId != null && !"".equals(storeProjectId)) {
            object = new JSONObject();
            object.put("ParamName", "StoreProjectID");
            object.put("ParamValue", storeProjectId);
            payload.put(object);
            paramCount++;
        }
        if (appType != null && !"".equals(appType)) {
            object = new JSONObject();
            object.put("ParamName", "AppType");
            object.put("ParamValue", appType);
            payload.put(object);
            paramCount++;
        }
        if (chipType != null && !"".equals(chipType)) {
            object = new JSONObject();
            object.put("ParamName", "ChipType");
            object.put("ParamValue", chipType);
            payload.put(object);
            paramCount++;
        }
        if (pixel != null && !"".equals(pixel)) {
            object = new JSONObject();
            object.put("ParamName", "Pixel");
            object.put("ParamValue", pixel);
            payload.put(object);
            paramCount++;
        }
        if (isTouchScreen != null && !"".equals(isTouchScreen)) {
            object = new JSONObject();
            object.put("ParamName", "IsTouchScreen");
            object.put("ParamValue", isTouchScreen);
            payload.put(object);
            paramCount++;
        }
        if (runTimeEnv != null && !"".equals(runTimeEnv)) {
            object = new JSONObject();
            object.put("ParamName", "RunTimeEnv");
            object.put("ParamValue", runTimeEnv);
            payload.put(object);
            paramCount++;
        }
        if (middleWare != null && !"".equals(middleWare)) {
            object = new JSONObject();
            object.put("ParamName", "MiddleWare");
            object.put("ParamValue", middleWare);
            payload.put(object);
            paramCount++;
        }
        if (wapVersion != null && !"".equals(wapVersion)) {
            object = new JSONObject();
            object.put("ParamName", "WapVersion");
            object.put("ParamValue", wapVersion);
            payload.put(object);
            paramCount++;
        }
        if (simCardNum != null && !"".equals(simCardNum)) {
            object = new JSONObject();
            object.put("ParamName", "SimCardNum");
            object.put("ParamValue", simCardNum);
            payload.put(object);
            paramCount++;
        }
        // JSONObject.put with a double throws JSONException for NaN or infinite values, so such a
        // ramSize makes the whole call fail.
        if (ramSize != 0) {
            object = new JSONObject();
            object.put("ParamName", "RamSize");
            object.put("ParamValue", ramSize);
            payload.put(object);
            paramCount++;
        }
        // TextUtils.isEmpty treats null and the empty string alike, so from here on these checks
        // skip the same cases as the explicit null and "" tests above.
        if (!TextUtils.isEmpty(clientVersion)) {
            object = new JSONObject();
            object.put("ParamName", "ClientVersion");
            object.put("ParamValue", clientVersion);
            payload.put(object);
            paramCount++;
        }
        if (!TextUtils.isEmpty(terminalType)) {
            object = new JSONObject();
            object.put("ParamName", "TerminalType");
            object.put("ParamValue", terminalType);
            payload.put(object);
            paramCount++;
        }
        if (!TextUtils.isEmpty(resolution)) {
            object = new JSONObject();
            object.put("ParamName", "Resolution");
            object.put("ParamValue", resolution);
            payload.put(object);
            paramCount++;
        }
        if (!TextUtils.isEmpty(model)) {
            object = new JSONObject();
            object.put("ParamName", "Model");
            object.put("ParamValue", model);
            payload.put(object);
            paramCount++;
        }
        if (!TextUtils.isEmpty(imei)) {
            object = new JSONObject();
            object.put("ParamName", "IMEI");
            object.put("ParamValue", imei);
            payload.put(object);
            paramCount++;
        }
        if (!TextUtils.isEmpty(androidId)) {
            object = new JSONObject();
            object.put("ParamName", "AndroidID");
            object.put("ParamValue", androidId);
            payload.put(object);
            paramCount++;
        }
        if (!TextUtils.isEmpty(macId)) {
            object = new JSONObject();
            object.put("ParamName", "MacID");
            object.put("ParamValue", macId);
            payload.put(object);
            paramCount++;
        }

        return payload;
    }

}
