package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 应答，命令号 0。
 */
public class BindResponse extends BaseResponse2 {

    /** A passport login's reply: the account, its (DES-encrypted) login token, the retries left. */
    public long accountId = -1L;
    public int retryCount;
    public String userName = "";
    public String encryptedUserDc = "";

    public BindResponse() {
        type = 0;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        accountId = body.optLong("AccountID", -1L);
        retryCount = body.optInt("RetryCount");
        userName = body.optString("UserName");
        encryptedUserDc = body.optString("UserDC");
    }
}
