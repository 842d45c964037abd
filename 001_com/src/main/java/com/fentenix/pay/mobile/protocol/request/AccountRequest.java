/*
 * Card payment request whose public fields the caller assigns directly before the message is
 * built; the class has no setters.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡类支付请求，命令号 533。
 */
public final class AccountRequest extends BaseRequest {

    public int amount;
    public int cardAmount;
    public String cardCode;
    public String cardNo;
    public String cardNumber;
    public String cardPassword;
    public String cardPwd;
    public String cardType;
    public int faceValue;
    public String orderId;
    public String payAccount;
    public int payAmount;
    public String payToken;
    public int payType;
    public String payTypeName;
    public int price;
    public int type;
    public String userId;

    public AccountRequest() {
        // Fixes the command number that BaseRequest.toJson writes as CommandID.
        commandId = 533;
    }

    /**
     * Copies all eighteen fields into the body. The seven int fields are always present and are 0
     * when unassigned. A String field left null is dropped by Android's JSONObject.put, so an
     * untouched request sends only the numeric keys.
     */
    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Amount", amount);
        body.put("CardAmount", cardAmount);
        body.put("CardCode", cardCode);
        body.put("CardNo", cardNo);
        body.put("CardNumber", cardNumber);
        body.put("CardPassword", cardPassword);
        body.put("CardPwd", cardPwd);
        body.put("CardType", cardType);
        body.put("FaceValue", faceValue);
        body.put("OrderId", orderId);
        body.put("PayAccount", payAccount);
        body.put("PayAmount", payAmount);
        body.put("PayToken", payToken);
        body.put("PayType", payType);
        body.put("PayTypeName", payTypeName);
        body.put("Price", price);
        body.put("Type", type);
        body.put("UserId", userId);
        return body;
    }
}
