/*
 * Parses a reply whose body carries an account id, a retry count, a user name and an encrypted
 * UserDC value. handleError logs the code and message as a warning.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.util.Log;

import org.json.JSONException;

/**
 * 余额支付应答。
 */
public class BindResponse extends BaseResponse2 {

    /** A passport login's reply: the account, its (DES-encrypted) login token, the retries left. */
    public long accountId = -1L;
    public int retryCount;
    public String userName = "";
    public String encryptedUserDc = "";

    @Override
    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        // On failure or with no body, the fields keep their defaults: accountId -1, retryCount 0
        // and empty strings.
        if (code != 0 || body == null)
            return;
        // optLong gives -1 for a missing or non-numeric AccountID, matching the default.
        accountId = body.optLong("AccountID", -1L);
        retryCount = body.optInt("RetryCount");
        userName = body.optString("UserName");
        encryptedUserDc = body.optString("UserDC");
    }

    /** 支付失败时记下返回码与服务器的错误说明。 */
    public final void handleError() {
        Log.w("BindResponse", "pay from balance failed: " + code + " " + errorMessage);
    }
}
