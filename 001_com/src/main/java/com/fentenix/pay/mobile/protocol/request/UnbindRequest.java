/*
 * Command 259 with two int and two String fields. Amount and RequestType are always present (0
 * when unset), while a null BillingOrderId or OrderId drops its key.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果上报请求，命令号 259。
 */
public final class UnbindRequest extends BaseRequest {

    public int amount;
    public String billingOrderId;
    public String orderId;
    public int requestType;

    public UnbindRequest() {
        commandId = 259;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Amount", amount);
        body.put("BillingOrderId", billingOrderId);
        body.put("OrderId", orderId);
        body.put("RequestType", requestType);
        return body;
    }
}
