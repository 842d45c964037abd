/*
 * Reads OrderId, not OrderID, from a successful reply's body; otherwise orderId stays an empty
 * string.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 充值下单应答。
 */
public class ChargeResult extends BaseResponse2 {

    public String orderId = "";

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        if (!body.isNull("OrderId"))
            orderId = body.getString("OrderId");
    }
}
