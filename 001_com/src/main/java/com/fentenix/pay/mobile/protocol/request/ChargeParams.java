/*
 * Top-up order request whose twenty public fields the caller assigns directly; the class has no
 * setters, and buildBody copies every field under its capitalized key.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值支付下单请求，命令号 547。
 */
public final class ChargeParams extends BaseRequest {

    public int amount;
    public String appId;
    public int channel;
    public int chargeAmount;
    public String clientInfo;
    public String extraData;
    public String extraInfo;
    public String orderId;
    public int payAmount;
    public int payChannel;
    public int payMode;
    public String payToken;
    public int payType;
    public String pendingOrderId;
    public String productName;
    public int requestType;
    public String subject;
    public String ticket;
    public String token;
    public String userId;

    public ChargeParams() {
        commandId = 547;
    }

    /**
     * The eight int fields, such as Amount, PayMode and RequestType, are always written and are 0
     * if unassigned. The twelve String fields are omitted when null, so a body with only orderId
     * set has nine keys.
     */
    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Amount", amount);
        body.put("AppId", appId);
        body.put("Channel", channel);
        body.put("ChargeAmount", chargeAmount);
        body.put("ClientInfo", clientInfo);
        body.put("ExtraData", extraData);
        body.put("ExtraInfo", extraInfo);
        body.put("OrderId", orderId);
        body.put("PayAmount", payAmount);
        body.put("PayChannel", payChannel);
        body.put("PayMode", payMode);
        body.put("PayToken", payToken);
        body.put("PayType", payType);
        body.put("PendingOrderId", pendingOrderId);
        body.put("ProductName", productName);
        body.put("RequestType", requestType);
        body.put("Subject", subject);
        body.put("Ticket", ticket);
        body.put("Token", token);
        body.put("UserId", userId);
        return body;
    }
}
