/*
 * Parses a result query reply into three integers: account, queryStatus and status. Each stays 0
 * when the reply failed, has no body or lacks that key.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 支付结果查询应答。
 */
public class ChargeResponse2 extends BaseResponse2 {

    public int account;
    public int queryStatus;
    public int status;

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("Account"))
            account = body.getInt("Account");
        if (!body.isNull("QueryStatus"))
            queryStatus = body.getInt("QueryStatus");
        if (!body.isNull("Status"))
            status = body.getInt("Status");
    }
}
