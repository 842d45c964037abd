/*
 * Order request for a priced item, filled through one setter per field and serialized by
 * BaseRequest.toJson. Each of the fourteen fields goes into the body under its capitalized key.
 * The class computes nothing itself, so SignValue carries whatever signature the caller has made,
 * and IMSI is sent only if imsi was set. Missing strings are dropped from the body, while
 * LocalCount, Price, PricingResult, Quantity and WaresId always appear and are 0 when unset.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单计费请求，命令号 258。
 */
public final class ChargeOrderRequest extends BaseRequest {

    public String acid;
    public String appId;
    public String appUserId;
    public String cpPrivateInfo;
    public String exOrderNo;
    public String imsi;
    public int localCount;
    public String notifyUrl;
    public int price;
    public int pricingResult;
    public int quantity;
    public String signValue;
    public String userKey;
    public int waresId;

    public ChargeOrderRequest() {
        commandId = 258;
    }

    /**
     * Android's JSONObject.put removes a key whose value is null, which is why an unset string
     * field leaves no key rather than a JSON null.
     */
    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Acid", acid);
        body.put("AppId", appId);
        body.put("AppUserId", appUserId);
        body.put("CpPrivateInfo", cpPrivateInfo);
        body.put("ExOrderNo", exOrderNo);
        body.put("IMSI", imsi);
        body.put("LocalCount", localCount);
        body.put("NotifyUrl", notifyUrl);
        body.put("Price", price);
        body.put("PricingResult", pricingResult);
        body.put("Quantity", quantity);
        body.put("SignValue", signValue);
        body.put("UserKey", userKey);
        body.put("WaresId", waresId);
        return body;
    }

    public final void setAcid(String acid) {
        this.acid = acid;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public final void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public final void setExOrderNo(String exOrderNo) {
        this.exOrderNo = exOrderNo;
    }

    public final void setLocalCount(int localCount) {
        this.localCount = localCount;
    }

    public final void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Price and quantity are sent as given, and the body has no total: a price of 100 with
     * quantity 3 travels as those two numbers, not as 300.
     */
    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setPricingResult(int pricingResult) {
        this.pricingResult = pricingResult;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public final void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public final void setWaresId(int waresId) {
        this.waresId = waresId;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
