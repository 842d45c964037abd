/*
 * Has no body fields, but the empty object it returns is non-null, so toJson still writes an empty
 * Body.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束会话请求，命令号 2。
 */
public final class EndSessionRequest extends BaseRequest {

    public EndSessionRequest() {
        commandId = 2;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        return body;
    }
}
