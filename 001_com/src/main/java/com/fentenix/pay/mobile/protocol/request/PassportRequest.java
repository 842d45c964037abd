package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户激活请求，命令号 23。
 */
public final class PassportRequest extends BaseRequest {

    public PassportRequest() {
        commandId = 23;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        return body;
    }
}
