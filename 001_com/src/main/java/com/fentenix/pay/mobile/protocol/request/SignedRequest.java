package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端密钥交换请求，命令号 769。
 */
public final class SignedRequest extends BaseRequest {

    public String signKey;

    public SignedRequest() {
        commandId = 769;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("SignKey", signKey);
        return body;
    }
}
