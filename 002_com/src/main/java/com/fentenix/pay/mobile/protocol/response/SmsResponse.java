package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 用户鉴权登录应答，命令号 32775。
 */
public class SmsResponse extends PayResponse {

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
        if (code != 0 || body == null)
            return;
        if (!body.isNull("AccountInfo"))
            accountInfo = body.getString("AccountInfo");
        balance = optInt("Balance");
        if (!body.isNull("EncryptedCert"))
            encryptedCert = body.getString("EncryptedCert");
        if (!body.isNull("EncryptedDc"))
            encryptedDc = body.getString("EncryptedDc");
        isActive = optInt("IsActive");
        if (!body.isNull("LoginName"))
            loginName = body.getString("LoginName");
        statusCode = optInt("StatusCode");
        if (!body.isNull("UserName"))
            userName = body.getString("UserName");
        userNameFlag = optInt("UserNameFlag");
    }
}
