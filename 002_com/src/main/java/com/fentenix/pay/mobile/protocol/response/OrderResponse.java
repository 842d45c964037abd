/*
 * Parses a reply that carries an encrypted Dc value, a register id and the server's public and
 * modulus key strings. A failed or bodyless reply keeps all four empty.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 用户注册应答，命令号 32774。
 */
public class OrderResponse extends BaseResponse2 {

    public String encryptedDc = "";
    public String registerId = "";
    /** The server's RSA keys, sent back to a terminal key exchange (SignedRequest). */
    public String serverPublicKey = "";
    public String serverModulusKey = "";

    public OrderResponse() {
        type = 32774;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        // EncryptedDc and RegisterId are read behind isNull checks, while the two key strings use
        // optString, which gives "" for a missing key. All four therefore stay non-null.
        if (!body.isNull("EncryptedDc"))
            encryptedDc = body.getString("EncryptedDc");
        if (!body.isNull("RegisterId"))
            registerId = body.getString("RegisterId");
        serverPublicKey = body.optString("ServerPublicKey");
        serverModulusKey = body.optString("ServerModulusKey");
    }

    public final String getEncryptedDc() {
        return encryptedDc;
    }

    public final String getRegisterId() {
        return registerId;
    }
}
