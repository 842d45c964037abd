/*
 * Parses a key exchange reply into the key id and the server's modulus and public key strings,
 * reading the body only on success.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 终端密钥交换应答，命令号 33537。
 */
public class BodyParser extends BaseResponse2 {

    public int keyId;
    public String serverModulusKey = "";
    public String serverPublicKey = "";

    public BodyParser() {
        type = 33537;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        // A failed or bodyless reply leaves keyId 0 and both key strings empty.
        if (code != 0 || body == null)
            return;
        if (!body.isNull("KeyId"))
            keyId = body.getInt("KeyId");
        if (!body.isNull("ServerModulusKey"))
            serverModulusKey = body.getString("ServerModulusKey");
        if (!body.isNull("ServerPublicKey"))
            serverPublicKey = body.getString("ServerPublicKey");
    }
}
