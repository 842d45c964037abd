/*
 * Config reply with command number 32785. It turns ParamList into a name-to-value map, which stays
 * null unless the reply succeeded and the list is present.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取配置应答，命令号 32785：包体 ParamList 中的每项 {ParamName, ParamValue} 为一条配置。
 */
public class QueryResponse extends BaseResponse2 {

    private Map configMap;

    public QueryResponse() {
        type = 32785;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null || body.isNull("ParamList"))
            return;
        JSONArray list = body.getJSONArray("ParamList");
        configMap = new HashMap();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // Items without ParamName are skipped, and a missing ParamValue maps to the empty
            // string. A repeated name keeps the later value: {a,1} then {a,2} leaves a=2.
            if (!item.isNull("ParamName"))
                configMap.put(item.getString("ParamName"), item.optString("ParamValue", ""));
        }
    }

    public final Map getConfigMap() {
        return configMap;
    }
}
