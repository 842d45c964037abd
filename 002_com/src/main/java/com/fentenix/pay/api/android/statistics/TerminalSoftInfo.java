/*
 * Holds one terminal-software statistics record and serializes it. Each entry of softlist is
 * nested as the JSON from its own getJSONObject.
 */
package com.fentenix.pay.api.android.statistics;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端软件信息
 */
public class TerminalSoftInfo extends BaseInfo {

    public int datatype;

    public int softnum;

    public ArrayList softlist;

    /**
     * Starts softlist empty, so a record with no entries still serializes as an empty array.
     */
    public TerminalSoftInfo() {
        super();
        softlist = new ArrayList();
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("msgtype", msgtype);
        
        jsonobject.put("datatype", datatype);

        if (!TextUtils.isEmpty(terminalid)) {
            jsonobject.put("terminalid", terminalid);
        }

        jsonobject.put("softlist", buildSoftList());

        // softnum is not computed from softlist. It is sent only when positive, so it can differ
        // from the array's length.
        if (softnum > 0) {
            jsonobject.put("softnum", softnum);
        }

        return jsonobject;
    }

    private JSONArray buildSoftList() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (softlist != null) {
            for (Object obj : softlist) {
                // Every element must be a SoftSchema. Any other type throws ClassCastException,
                // which stops the whole serialization.
                SoftSchema softSchema = (SoftSchema) obj;
                jsonArray.put(softSchema.getJSONObject());

            }
        }

        return jsonArray;
    }
}
