package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付请求，命令号 513。
 */
public final class BindRequest extends BaseRequest {

    public int amount;
    public String feeId;
    public String flag;
    public String orderId;
    public String payToken;

    public BindRequest() {
        commandId = 513;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Amount", amount);
        body.put("FeeId", feeId);
        body.put("Flag", flag);
        body.put("OrderId", orderId);
        body.put("PayToken", payToken);
        return body;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public final void setFlag(String flag) {
        this.flag = flag;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
