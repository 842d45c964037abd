package com.fentenix.pay.mobile.model;

/**
 * One bound bank card of one-key pay, as the server's bank list gives it:
 * "cardSuffix,bindId,phoneNumber,bankType".
 */
public class FastPayBean {
	public String cardSuffix;
	public String bindId;
	public String phoneNumber;
	public String bankType;
}
