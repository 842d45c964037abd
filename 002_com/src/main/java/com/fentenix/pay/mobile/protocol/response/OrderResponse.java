package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 用户注册应答，命令号 32774。
 */
public class OrderResponse extends BaseResponse2 {

    public String encryptedDc = "";
    public String registerId = "";

    public OrderResponse() {
        type = 32774;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("EncryptedDc"))
            encryptedDc = body.getString("EncryptedDc");
        if (!body.isNull("RegisterId"))
            registerId = body.getString("RegisterId");
    }

    public final String getEncryptedDc() {
        return encryptedDc;
    }

    public final String getRegisterId() {
        return registerId;
    }
}
