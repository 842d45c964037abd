/*
 * Holds the activation reply, with command number 32791 in type. Once the inherited parse has run,
 * and only when code is 0 and a body exists, each field found in the body replaces its default.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 用户激活应答，命令号 32791。
 */
public class PassportResponse extends BaseResponse2 {

    /**
     * Stays 0 when ActiveFlag is absent or null, or when the reply failed.
     */
    public int activeFlag;
    public String encryptedDc = "";
    public String phoneNumber = "";

    public PassportResponse() {
        type = 32791;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("ActiveFlag"))
            activeFlag = body.getInt("ActiveFlag");
        if (!body.isNull("EncryptedDc"))
            encryptedDc = body.getString("EncryptedDc");
        if (!body.isNull("PhoneNumber"))
            phoneNumber = body.getString("PhoneNumber");
    }

    public final int getActiveFlag() {
        return activeFlag;
    }

    public final String getEncryptedDc() {
        return encryptedDc;
    }
}
