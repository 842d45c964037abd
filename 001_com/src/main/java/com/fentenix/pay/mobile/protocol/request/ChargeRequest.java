package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求，命令号 0。
 */
public final class ChargeRequest extends BaseRequest {

    public int amount;
    public String description;
    public String orderId;
    public String payAccount;
    public String payTypeName;
    public int type;

    public ChargeRequest() {
        commandId = 0;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Amount", amount);
        body.put("Description", description);
        body.put("OrderId", orderId);
        body.put("PayAccount", payAccount);
        body.put("PayTypeName", payTypeName);
        body.put("Type", type);
        return body;
    }
}
