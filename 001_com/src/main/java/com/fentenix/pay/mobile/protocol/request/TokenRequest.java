/*
 * Command 550 with a body of AppId and IMSI; encryptedImsi is sent exactly as given, and either
 * key is absent when its field is null.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值列表请求，命令号 550。
 */
public final class TokenRequest extends BaseRequest {

    public String appId;
    public String encryptedImsi;

    public TokenRequest() {
        commandId = 550;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("AppId", appId);
        body.put("IMSI", encryptedImsi);
        return body;
    }
}
