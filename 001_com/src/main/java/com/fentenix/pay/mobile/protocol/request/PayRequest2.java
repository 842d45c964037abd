/*
 * Holds the fields of command 515 and writes them as a flat JSON body.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment from the user's balance (pay type 7); the reply is PayResponse1.
 */
public final class PayRequest2 extends BaseRequest {

    public String source;
    public String option;
    public String orderId;
    public String feeId;
    public int amount;

    public PayRequest2() {
        commandId = 515;
    }

    public final void setOption(String option) {
        this.option = option;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // putOpt leaves out any key whose value is null, so an unset Source, Option, OrderID or
        // FeeID is absent. Amount is an int, so it is always written, as 0 when unset.
        body.putOpt("Source", source);
        body.putOpt("Option", option);
        body.putOpt("OrderID", orderId);
        body.putOpt("FeeID", feeId);
        body.put("Amount", amount);
        return body;
    }
}
