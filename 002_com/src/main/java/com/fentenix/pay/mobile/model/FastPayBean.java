package com.fentenix.pay.mobile.model;

/**
 * One bound bank card of one-key pay, as the server's bank list gives it:
 * "cardSuffix,bindId,phoneNumber,bankType". The account holder's name and the card's limit text are
 * not in that list.
 */
public class FastPayBean {
	public String cardSuffix;
	public String bindId;
	public String phoneNumber;
	public String bankType;
	public String accountName;
	public String limitDesc;
}
