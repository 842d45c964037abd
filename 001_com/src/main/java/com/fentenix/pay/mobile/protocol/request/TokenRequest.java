package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求，命令号 0。
 */
public final class TokenRequest extends BaseRequest {

    public String appId;
    public String encryptedImsi;

    public TokenRequest() {
        commandId = 0;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("AppId", appId);
        body.put("EncryptedImsi", encryptedImsi);
        return body;
    }
}
