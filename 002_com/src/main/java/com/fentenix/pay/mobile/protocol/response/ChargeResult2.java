/*
 * Extends PayHubResult's parsing of a pricing reply with the keys, pay token, transaction id,
 * cache state, display texts, fee list and activity list. super.parse runs first, so the envelope
 * and whatever PayHubResult reads are set before this class reads the body. The setters let a
 * caller fill fields without any reply. Several getters expose the same field under another name:
 * getOrderNo and getPayTypeName return transId, and getPayAccount returns payToken.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.data.FeeInfo;
import com.fentenix.pay.mobile.protocol.exception.DataException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 下单计费应答，命令号 33026：交易号、支付令牌、应用应答密钥与模（已加密）、可用支付方式、缓存的计费状态，
 * 以及收银台显示的应用、商品、计费点、资费列表与活动公告（键名同计费点信息 Waresinfo）；预取时由计费点信息填入。
 * 支付方式、账户列表等由 PayHubResult 解析。
 */
public class ChargeResult2 extends PayHubResult {

    /**
     * activities stays null unless ActivityList is present or setActivities is called, so
     * getTitleList can return null; feeInfos starts empty.
     */
    public ArrayList activities;
    public String modKey = "";
    public String payToken = "";
    public String respKey = "";
    public String transId = "";
    /**
     * cacheStatus, cacheCount and cacheTime become 0, 0 and "" when their keys are missing.
     */
    public int cacheStatus;
    public int cacheCount;
    public String cacheTime = "";
    /**
     * appId is never read from the body; only setAppId fills it, and the same holds for
     * chargeType.
     */
    public String appId = "";
    public String appName = "";
    public String waresName = "";
    public String waresDesc = "";
    public String cpName = "";
    public String cpPhone = "";
    public int chargeType;
    public String chargePointName = "";
    public int price;
    public ArrayList feeInfos = new ArrayList();

    public ChargeResult2() {
        type = 33026;
    }

    public void parse(String jsonStr) throws JSONException, ResponseException {
        super.parse(jsonStr);
        // A failed or bodyless reply returns right after the superclass parse, so none of this
        // class's fields change.
        if (code != 0 || body == null)
            return;
        if (!body.isNull("ModKey"))
            modKey = body.getString("ModKey");
        if (!body.isNull("PayToken"))
            payToken = body.getString("PayToken");
        if (!body.isNull("RespKey"))
            respKey = body.getString("RespKey");
        if (!body.isNull("TransId"))
            transId = body.getString("TransId");
        // optInt and optString give 0 and "" for missing keys, so a successful parse overwrites
        // each of these fields, including values a setter put in earlier.
        cacheStatus = body.optInt("CacheStatus");
        cacheCount = body.optInt("CacheCount");
        cacheTime = body.optString("CacheTime");
        appName = body.optString("AppName");
        waresName = body.optString("WaresName");
        waresDesc = body.optString("WaresDesc");
        cpName = body.optString("CpName");
        cpPhone = body.optString("CpServiceNo");
        chargePointName = body.optString("ChargePointName");
        price = body.optInt("Price");
        // A FeeInfo that fails to parse aborts the whole parse as a ResponseException with its
        // message. Entries parsed before it stay in feeInfos, and repeated parse calls append to
        // the same list.
        if (!body.isNull("FeeinfoList")) {
            JSONArray array = body.getJSONArray("FeeinfoList");
            for (int i = 0; i < array.length(); i++) {
                try {
                    feeInfos.add(new FeeInfo().parseJson(array.getJSONObject(i)));
                } catch (DataException e) {
                    throw new ResponseException(e.getMessage());
                }
            }
        }
        // Activity entries go through ListResponse's shared parser, which turns their data errors
        // into JSONException.
        if (!body.isNull("ActivityList"))
            activities = ListResponse.parseActivityList(body.getJSONArray("ActivityList"));
    }

    public final String getModKey() {
        return modKey;
    }

    public final String getRespKey() {
        return respKey;
    }

    public final void setActivities(ArrayList activities) {
        this.activities = activities;
    }

    public final String getPayToken() {
        return payToken;
    }

    public final int getCacheStatus() {
        return cacheStatus;
    }

    public final int getCacheCount() {
        return cacheCount;
    }

    public final String getCacheTime() {
        return cacheTime;
    }

    public final ArrayList getPayTypeList() {
        // This returns the payTypes list held by PayHubResult.
        return payTypes;
    }

    public final ArrayList getTitleList() {
        return activities;
    }

    public final ArrayList getFeeList() {
        return feeInfos;
    }

    public final String getChargePoint() {
        return chargePointName;
    }

    public final String getPhone() {
        return cpPhone;
    }

    public final String getOrderNo() {
        return transId;
    }

    /** 商品名：支付页与支付渠道订单的标题。 */
    public final String getPayTypeLabel() {
        return waresName;
    }

    public final String getPayTypeDesc() {
        return waresDesc;
    }

    /** 本次交易号，随支付请求送出。 */
    public final String getPayTypeName() {
        return transId;
    }

    /** 支付令牌，渠道支付凭它扣款。 */
    public final String getPayAccount() {
        return payToken;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setWaresName(String waresName) {
        this.waresName = waresName;
    }

    public final void setWaresDesc(String waresDesc) {
        this.waresDesc = waresDesc;
    }

    public final void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public final void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public final void setChargePointName(String chargePointName) {
        this.chargePointName = chargePointName;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    /**
     * The list object is replaced, so a later parse appends to the list passed in here.
     */
    public final void setFeeInfos(ArrayList feeInfos) {
        this.feeInfos = feeInfos;
    }
}
