/*
 * Builds the JSON body of card payment command 533 from public fields that callers fill in.
 * Several fields are aliases for one key, and buildBody resolves each group with first, which
 * takes the first non-empty value in declared order. Text keys whose value ends up empty are left
 * out by put.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A prepaid or game card payment or charge (pay types 2, 8, 18): the card, its (DES-encrypted)
 * password and type, the amount and the pricing it pays for. The cashier's card pages fill it
 * under the names of their own generation; each name goes out under one key.
 */
public final class AccountCheckRequest extends BaseRequest {
	public int payAccount;
	public String payType;
	public int paytype;
	public String transId;
	public String oldPayTransId;
	public String orderId;
	public String pricingId;
	public String consumeStamp;
	public int denomination;
	public int amount;
	public int payAmount;
	public int paymoney;
	public int token_id;
	public String cardNo;
	public String cardno;
	public String cardNumber;
	public String cardPwd;
	public String pwd;
	public String cardPassword;
	public String cardTypeId;
	public String cardtype;
	public String cardType;
	public String cardTypeCode;
	public String cardMerchantId;
	public int payAccountInfo;
	public int extraType;

	public AccountCheckRequest() {
		super();
		commandId = 533;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("PayAccount", payAccount);
		// payType wins whenever it is non-null, even when empty. Otherwise paytype is sent as
		// text, so paytype 8 gives "8".
		body.put("PayType", payType != null ? payType : String.valueOf(paytype));
		body.put("Denomination", denomination);
		// With amount 0 and payAmount 500 the body carries 500; with all four at 0 it sends Amount
		// 0.
		body.put("Amount", first(amount, payAmount, paymoney, token_id));
		put(body, "TransID", transId);
		// orderId is used only when oldPayTransId is null or empty.
		put(body, "OldPayTransID", oldPayTransId != null && oldPayTransId.length() > 0 ? oldPayTransId : orderId);
		put(body, "PricingID", pricingId);
		put(body, "ConsumeStamp", consumeStamp);
		put(body, "CardNo", first(cardNo, cardno, cardNumber));
		put(body, "CardPwd", first(cardPwd, pwd, cardPassword));
		put(body, "CardType", first(cardTypeId, cardtype, cardType));
		put(body, "CardTypeCode", cardTypeCode);
		put(body, "CardMerchantID", cardMerchantId);
		// PayAccountInfo and ExtraType are left out when 0, while PayAccount and Denomination are
		// always sent.
		if (payAccountInfo != 0) {
			body.put("PayAccountInfo", payAccountInfo);
		}
		if (extraType != 0) {
			body.put("ExtraType", extraType);
		}
		return body;
	}

	private static void put(JSONObject body, String key, String value) throws JSONException {
		if (!TextUtils.isEmpty(value)) {
			body.put(key, value);
		}
	}

	/**
	 * Returns null when every value is null or empty, and put then skips the key.
	 */
	private static String first(String... values) {
		for (String v : values) {
			if (!TextUtils.isEmpty(v)) {
				return v;
			}
		}
		return null;
	}

	private static int first(int... values) {
		for (int v : values) {
			if (v != 0) {
				return v;
			}
		}
		return 0;
	}
}
