/*
 * Parses a reply whose only body field is OrderID. A failed or bodyless reply, or a missing key,
 * leaves orderId empty.
 */
package com.fentenix.pay.mobile.protocol.response;

/**
 * 充值应答。
 */
public class ChargeResponse extends BaseResponse2 {

    /** The order of a card payment (CardChargeRequest). */
    public String orderId = "";

    @Override
    public void parse(String jsonStr) throws org.json.JSONException, ResponseException {
        super.parse(jsonStr);
        if (code != 0 || body == null)
            return;
        orderId = body.optString("OrderID");
    }
}
