/*
 * Login reply with command number 32775. On code 0 with a body, each key present replaces its
 * field's default. Text fields start as the empty string and numbers as 0, so a reader never finds
 * a text field null.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 用户鉴权登录应答，命令号 32775。
 */
public class SmsResponse extends BaseResponse2 {

    public String accountInfo = "";
    public int balance;
    public String encryptedCert = "";
    public String encryptedDc = "";
    public int isActive;
    public String loginName = "";
    public int statusCode;
    public String userName = "";
    public int userNameFlag;

    public SmsResponse() {
        type = 32775;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        // A failed reply or a missing body returns quietly with every default intact, unlike the
        // replies that throw on a missing body.
        if (code != 0 || body == null)
            return;
        if (!body.isNull("AccountInfo"))
            accountInfo = body.getString("AccountInfo");
        if (!body.isNull("Balance"))
            balance = body.getInt("Balance");
        if (!body.isNull("EncryptedCert"))
            encryptedCert = body.getString("EncryptedCert");
        if (!body.isNull("EncryptedDc"))
            encryptedDc = body.getString("EncryptedDc");
        // IsActive and the other int keys must hold numbers; a non-numeric value makes getInt
        // throw JSONException.
        if (!body.isNull("IsActive"))
            isActive = body.getInt("IsActive");
        if (!body.isNull("LoginName"))
            loginName = body.getString("LoginName");
        if (!body.isNull("StatusCode"))
            statusCode = body.getInt("StatusCode");
        if (!body.isNull("UserName"))
            userName = body.getString("UserName");
        if (!body.isNull("UserNameFlag"))
            userNameFlag = body.getInt("UserNameFlag");
    }
}
