package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment with a prepaid phone card or a game card (pay types 2 and 8); the card password is
 * DES-encrypted with the session key by the caller. The reply is ChargeResponse.
 */
public final class CardChargeRequest extends BaseRequest {

    public int sdkVersion;
    public String source;
    public String callbackUrl;
    public int payType;
    public String cardId;
    public String cardPwd;
    public String cardType;
    public int cardDeno;
    public int amount;
    public String feeId;

    public CardChargeRequest() {
        commandId = 516;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("SdkVersion", sdkVersion);
        body.putOpt("Source", source);
        body.putOpt("CallbackURL", callbackUrl);
        body.put("PayType", payType);
        body.putOpt("CardID", cardId);
        body.putOpt("CardPwd", cardPwd);
        body.putOpt("CardType", cardType);
        body.put("CardDeno", cardDeno);
        body.put("Amount", amount);
        body.putOpt("FeeID", feeId);
        return body;
    }
}
