/*
 * Parses a payment order reply. After the envelope fields are read, a successful reply's body
 * fills the order id, pay data, request token, SMS text, token, trade number and transaction id.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * 支付下单应答：订单号、支付数据及各渠道所需参数。
 */
public class AccountResponse extends BaseResponse2 {

    /**
     * Every field starts as an empty string, so a key that is absent or JSON null leaves "" for
     * callers rather than null.
     */
    public String orderId = "";
    public String payData = "";
    public String requestToken = "";
    public String smsContent = "";
    public String token = "";
    public String tradeNo = "";
    public String transId = "";

    /**
     * No constructor sets type, so getCommandId returns 0 when the reply carries no CommandID.
     */
    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        // A failed reply, or one without a body, returns without throwing and leaves every field
        // empty.
        if (code != 0 || body == null)
            return;
        if (!body.isNull("OrderId"))
            orderId = body.getString("OrderId");
        if (!body.isNull("PayData"))
            payData = body.getString("PayData");
        if (!body.isNull("RequestToken"))
            requestToken = body.getString("RequestToken");
        if (!body.isNull("SmsContent"))
            smsContent = body.getString("SmsContent");
        if (!body.isNull("Token"))
            token = body.getString("Token");
        if (!body.isNull("TradeNo"))
            tradeNo = body.getString("TradeNo");
        if (!body.isNull("TransId"))
            transId = body.getString("TransId");
    }
}
