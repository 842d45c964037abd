package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 应答，命令号 0。
 */
public class ChargeResponse2 extends PayResponse {

    public int account;
    public int queryStatus;
    public int status;

    public ChargeResponse2() {
        type = 0;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        account = optInt("Account");
        queryStatus = optInt("QueryStatus");
        status = optInt("Status");
    }
}
