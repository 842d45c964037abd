/*
 * Card payment request with command id 533 whose body mixes always-present numbers with optional
 * strings.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡支付请求
 */
public final class PayByCardRequest extends BaseRequest2 {
	
	public PayByCardRequest() {
		super.commandId = 533;
	}

	/**
	 * PayAccount, Fee and Denomination are always written and default to 0. The transaction ids,
	 * FeeID, PmID, PcID and the three card fields appear only when non-empty. For example, with
	 * fee 100, denomination 100 and only cardId set, the body holds PayAccount 0, Fee 100,
	 * Denomination 100 and CardID.
	 */
	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		
		if (!TextUtils.isEmpty(this.oldPayTransId)) {
			body.put("OldPayTransID", this.oldPayTransId);
		}
		if (!TextUtils.isEmpty(this.transId)) {
			body.put("TransID", this.transId);
		}
		if (!TextUtils.isEmpty(this.feeId)) {
			body.put("FeeID", this.feeId);
		}
		body.put("PayAccount", this.payAccount);
		body.put("Fee", this.fee);
		if (!TextUtils.isEmpty(this.pmId)) {
			body.put("PmID", this.pmId);
		}
		if (!TextUtils.isEmpty(this.pcId)) {
			body.put("PcID", this.pcId);
		}
		body.put("Denomination", this.denomination);
		if (!TextUtils.isEmpty(this.cardId)) {
			body.put("CardID", this.cardId);
		}
		if (!TextUtils.isEmpty(this.cardPwd)) {
			body.put("CardPwd", this.cardPwd);
		}
		if (!TextUtils.isEmpty(this.cardType)) {
			body.put("CardType", this.cardType);
		}
		
		return body;
	}

	/** 支付流水号 */
	public String transId;
	/** 支付编号 */
	public String feeId;
	/** 原支付流水号 */
	public String oldPayTransId;
	/** 支付帐号 */
	public int payAccount;
	/** 实际支付价格 */
	public int fee;
	/** 密码控制ID */
	public String pmId;
	/** 密码控制码 */
	public String pcId;
	/** 面额 */
	public int denomination;
	/** 充值卡 */
	public String cardId;
	/** 充值卡密码 */
	public String cardPwd;
	/** 充值卡类型 */
	public String cardType;
}
