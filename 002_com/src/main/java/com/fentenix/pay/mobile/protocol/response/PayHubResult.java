package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 应答，命令号 0。
 */
public class PayHubResult extends BaseResponse2 {

    public String accountId = "";
    public int count;
    public int syncMode;

    public PayHubResult() {
        type = 0;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("AccountId"))
            accountId = body.getString("AccountId");
        if (!body.isNull("Count"))
            count = body.getInt("Count");
        if (!body.isNull("SyncMode"))
            syncMode = body.getInt("SyncMode");
    }

    public final String getAccountId() {
        return accountId;
    }
}
