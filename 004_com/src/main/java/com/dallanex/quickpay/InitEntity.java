/*
 * Order and card data for one payment, layered on BaseEntity's reply status and session id.
 * BasePage.getInitEntity hands pages the instance stored as the activity's orderInfo. Every value
 * is kept as a string, so nothing here parses or checks the values.
 */
package com.dallanex.quickpay;

import java.util.ArrayList;

public final class InitEntity extends BaseEntity {
	private String merCustId;
	private String tradeNo;
	/**
	 * Kept as text; any numeric parsing or formatting is left to callers.
	 */
	private String payAmount;
	/**
	 * bankCode is set and read independently of BankBean's bankCode; nothing here links the two.
	 */
	private String bankCode;
	private String cardNo;
	private String cardType;
	private String validDate;
	private String phone;
	private String cvv2;
	private String identityCode;
	private String cardHolder;
	private String passWd;
	/**
	 * sign is stored as given; nothing here computes or checks it.
	 */
	private String sign;
	private String orderDesc;
	/**
	 * Raw ArrayList with no declared element type, so readers must cast each element themselves.
	 */
	private ArrayList bankList;
	/**
	 * cardList has a setter but no getter, so it cannot be read back through this class.
	 */
	private ArrayList cardList;

	public final String getOrderDesc() {
		return this.orderDesc;
	}

	public final void setOrderDesc(final String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public final String getSign() {
		return this.sign;
	}

	public final void setSign(final String sign) {
		this.sign = sign;
	}

	public final String getTradeNo() {
		return this.tradeNo;
	}

	public final void setTradeNo(final String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public final String getMerCustId() {
		return this.merCustId;
	}

	public final void setMerCustId(final String merCustId) {
		this.merCustId = merCustId;
	}

	public final String getPayAmount() {
		return this.payAmount;
	}

	public final void setPayAmount(final String payAmount) {
		this.payAmount = payAmount;
	}

	public final String getBankCode() {
		return this.bankCode;
	}

	public final void setBankCode(final String bankCode) {
		this.bankCode = bankCode;
	}

	public final String getCardNo() {
		return this.cardNo;
	}

	public final void setCardNo(final String cardNo) {
		this.cardNo = cardNo;
	}

	public final String getCardType() {
		return this.cardType;
	}

	public final void setCardType(final String cardType) {
		this.cardType = cardType;
	}

	public final String getValidDate() {
		return this.validDate;
	}

	public final void setValidDate(final String validDate) {
		this.validDate = validDate;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final void setPhone(final String phone) {
		this.phone = phone;
	}

	public final String getCvv2() {
		return this.cvv2;
	}

	public final void setCvv2(final String cvv2) {
		this.cvv2 = cvv2;
	}

	public final String getIdentityCode() {
		return this.identityCode;
	}

	public final void setIdentityCode(final String identityCode) {
		this.identityCode = identityCode;
	}

	public final String getCardHolder() {
		return this.cardHolder;
	}

	public final void setCardHolder(final String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public final String getPassWd() {
		return this.passWd;
	}

	public final void setPassWd(final String passWd) {
		this.passWd = passWd;
	}

	public final ArrayList getBankList() {
		return this.bankList;
	}

	public final void setBankList(final ArrayList bankList) {
		this.bankList = bankList;
	}

	public final void setCardList(final ArrayList cardList) {
		this.cardList = cardList;
	}
}
