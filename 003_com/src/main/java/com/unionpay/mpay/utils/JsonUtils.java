package com.unionpay.mpay.utils;

import org.json.JSONObject;

public final class JsonUtils {

    /** The member's text; "" when the object or the member is missing. */
    public static String getString(JSONObject json, String name) {
        return json == null ? "" : json.optString(name, "");
    }
}
