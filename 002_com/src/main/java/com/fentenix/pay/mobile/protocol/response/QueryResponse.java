package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 获取配置应答，命令号 32785。
 */
public class QueryResponse extends BaseResponse2 {

    public QueryResponse() {
        type = 32785;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
    }
}
