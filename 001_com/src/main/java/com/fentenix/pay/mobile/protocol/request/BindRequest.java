/*
 * Balance payment request filled through setters, with a signature computed from four of its
 * fields.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付请求，命令号 513。
 */
public final class BindRequest extends BaseRequest {

    public String accountId;
    public int amount;
    public String feeId;
    public String flag;
    public String orderId;
    public String payToken;
    public String sign;

    public BindRequest() {
        commandId = 513;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("AccountId", accountId);
        body.put("Amount", amount);
        body.put("FeeId", feeId);
        body.put("Flag", flag);
        body.put("OrderId", orderId);
        body.put("PayToken", payToken);
        body.put("Sign", sign);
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

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** 对订单号、账户、计费点与金额做 MD5，填入包体的 Sign。 */
    public final void buildSign() {
        // Call this after the order, account, fee and amount setters, because the hash covers only
        // the values present at that moment. For order A1, account U2, fee F3 and amount 100, the
        // input is A1U2F3100; a null field enters as the text null. payToken and flag are not
        // covered.
        sign = DesProxy.md5Hex(orderId + accountId + feeId + amount);
    }
}
