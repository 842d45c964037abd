/*
 * Collects the fields of a payment submission through setters and turns them into one parameter
 * string in toString, with one StringUtils.appendParam call per field in a fixed order. Only
 * cardType starts non-null, as an empty string; every other field stays null until it is set.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.StringUtils;

public final class PayRequest {
	private String mediaId;
	private String cardId;
	private String merId;
	private String identityType;
	private String identityCode;
	private String cardHolder;
	private String cvv2;
	private String validDate;
	private String passWd;
	private String isRegAgreement;
	private String tradeNo;
	private String verifyCode;
	/**
	 * Starts as "" rather than null, so appendParam receives an empty value when no card type is
	 * set.
	 */
	private String cardType = "";
	private String merCustId;
	private String mediaType;
	private String regTrace;

	public final void setRegTrace(String regTrace) {
		this.regTrace = regTrace;
	}

	public final void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public final void setIsRegAgreement(String isRegAgreement) {
		this.isRegAgreement = isRegAgreement;
	}

	public final void setMediaId(final String mediaId) {
		this.mediaId = mediaId;
	}

	public final void setTradeNo(final String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public final void setCardId(final String cardId) {
		this.cardId = cardId;
	}

	public final void setMerId(final String merId) {
		this.merId = merId;
	}

	public final void setIdentityType(final String identityType) {
		this.identityType = identityType;
	}

	public final void setIdentityCode(final String identityCode) {
		this.identityCode = identityCode;
	}

	public final void setCardHolder(final String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public final void setPassWd(final String passWd) {
		this.passWd = passWd;
	}

	public final void setMerCustId(final String merCustId) {
		this.merCustId = merCustId;
	}

	public final void setMediaType(final String mediaType) {
		this.mediaType = mediaType;
	}

	public final void setVerifyCode(final String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public final void setCvv2(final String cvv2) {
		this.cvv2 = cvv2;
	}

	public final void setValidDate(final String validDate) {
		this.validDate = validDate;
	}

	/**
	 * Output order follows the calls below, not the order of the field declarations: mediaId,
	 * tradeNo, cardId and so on, ending with regTrace.
	 */
	public final String toString() {
		final StringBuffer s = new StringBuffer();
		// Whatever appendParam writes for a null value is decided in StringUtils, not here.
		StringUtils.appendParam(s, "mediaId", mediaId);
		StringUtils.appendParam(s, "tradeNo", tradeNo);
		StringUtils.appendParam(s, "cardId", cardId);
		StringUtils.appendParam(s, "merId", merId);
		StringUtils.appendParam(s, "identityType", identityType);
		StringUtils.appendParam(s, "identityCode", identityCode);
		StringUtils.appendParam(s, "cardHolder", cardHolder);
		StringUtils.appendParam(s, "cvv2", cvv2);
		StringUtils.appendParam(s, "validDate", validDate);
		StringUtils.appendParam(s, "passWd", passWd);
		StringUtils.appendParam(s, "verifyCode", verifyCode);
		StringUtils.appendParam(s, "merCustId", merCustId);
		StringUtils.appendParam(s, "mediaType", mediaType);
		StringUtils.appendParam(s, "isRegAgreement", isRegAgreement);
		StringUtils.appendParam(s, "cardType", cardType);
		StringUtils.appendParam(s, "regTrace", regTrace);
		// Drops the final character, which is the separator left after the last pair if
		// appendParam ends each pair with one; on an empty buffer, deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException.
		s.deleteCharAt(s.length() - 1);
		return s.toString();
	}
}
