/*
 * The caller assigns every field directly, and buildBody copies them into the body. Strings go
 * through putOpt, which skips null, while the int fields are always written.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order of a pay channel of the pay hub (Alipay, Tenpay, UnionPay, one-click card pay); the reply
 * is PayResponse2. Each channel fills the fields it has; the ones left unset are not sent.
 */
public final class OrderRequest extends BaseRequest {

    public String sequence;
    public int sdkVersion;
    public String source;
    public String payType;
    public int payMode;
    public int orderMode;
    public int payChannel;
    public String subject;
    public String description;
    public String goodsName;
    public String orderNo;
    public String orderId;
    public String userId;
    public String token;
    public String userToken;
    public int amount;
    public int payAmount;
    public int price;
    public int channel;
    public String bindId;

    public OrderRequest() {
        // Command 514 is written as CommandID by BaseRequest.toJson.
        commandId = 514;
    }

    /**
     * All eight numbers always appear and are 0 when unassigned. A channel that sets only orderNo
     * and an amount of 600 sends OrderNo plus SdkVersion 0, PayMode 0, OrderMode 0, PayChannel 0,
     * Amount 600, PayAmount 0, Price 0 and Channel 0.
     */
    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.putOpt("Sequence", sequence);
        body.put("SdkVersion", sdkVersion);
        body.putOpt("Source", source);
        body.putOpt("PayType", payType);
        body.put("PayMode", payMode);
        body.put("OrderMode", orderMode);
        body.put("PayChannel", payChannel);
        body.putOpt("Subject", subject);
        body.putOpt("Description", description);
        body.putOpt("GoodsName", goodsName);
        body.putOpt("OrderNo", orderNo);
        body.putOpt("OrderID", orderId);
        body.putOpt("UserID", userId);
        body.putOpt("Token", token);
        body.putOpt("UserToken", userToken);
        body.put("Amount", amount);
        body.put("PayAmount", payAmount);
        body.put("Price", price);
        body.put("Channel", channel);
        body.putOpt("BindID", bindId);
        return body;
    }
}
