/*
 * Carries the payment request into DallanexActivity as a serializable intent extra. It holds
 * merchant, trade, card and bank fields plus a nested pay-info bean, and is plain getters and
 * setters apart from checkCurrentPayTypeParams.
 */
package com.dallanex.quickpay;

import java.io.Serializable;

public class UmpSdkParamBean implements Serializable {
	/**
	 * A fixed version id keeps older serialized forms readable as long as the fields stay
	 * compatible. Every non-transient field, the nested beans included, is written with the bean,
	 * so their types must be serializable too.
	 */
	private static final long serialVersionUID = 1L;
	private String tradeNo;
	private String merId;
	private String merCustId;
	private String signInfo;
	private String cardType;
	private BankBean bankBean;
	private String shortBankName;
	/**
	 * DallanexActivity compares this with RequestType.SIGN when no trade number is given; it may
	 * be null.
	 */
	private RequestType requestType;
	private String amount;
	private boolean isAonymnPay = false;
	/**
	 * Defaults to an empty bean, but the setter accepts null. DallanexActivity checks for null.
	 */
	private UmpPayInfoBean payInfoBean = new UmpPayInfoBean();

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}

	public BankBean getBankBean() {
		return bankBean;
	}

	public void setBankBean(BankBean bankBean) {
		this.bankBean = bankBean;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public boolean isAonymnPay() {
		return isAonymnPay;
	}

	public void setAonymnPay(boolean isAonymnPay) {
		this.isAonymnPay = isAonymnPay;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getMerCustId() {
		return merCustId;
	}

	public void setMerCustId(String merCustId) {
		this.merCustId = merCustId;
	}

	public UmpPayInfoBean getPayInfoBean() {
		return payInfoBean;
	}

	public void setPayInfoBean(UmpPayInfoBean payInfoBean) {
		this.payInfoBean = payInfoBean;
	}

	public String getShortBankName() {
		return shortBankName;
	}

	public void setShortBankName(String shortBankName) {
		this.shortBankName = shortBankName;
	}

	/**
	 * Anonymous payments skip the merchant customer id check. For any other payment, the result
	 * rests on checkMerCustId, which as written accepts any value.
	 */
	public boolean checkCurrentPayTypeParams() {
		if (!this.isAonymnPay && !checkMerCustId(this.merCustId)) {
			return false;
		}

		return true;
	}

	public static boolean checkMerCustId(String merCustId) {
		return true;
	}

}
