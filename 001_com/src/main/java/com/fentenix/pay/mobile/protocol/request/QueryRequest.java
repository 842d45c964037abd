/*
 * Command 520, whose body carries only the order id, given through either constructor or
 * setOrderId.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果查询请求，命令号 520。
 */
public final class QueryRequest extends BaseRequest {

    public String orderId;

    public QueryRequest() {
        commandId = 520;
    }

    public QueryRequest(String orderId) {
        // Chaining to this() keeps commandId at 520 for the one-argument form too.
        this();
        this.orderId = orderId;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null orderId yields an empty
        // body.
        body.put("OrderId", orderId);
        return body;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
