package com.fentenix.pay.mobile.protocol.model;

/**
 * The user name and (DES-encrypted) password of an account request.
 */
public class AccountParams {
	public String userName;
	public String password;

	public void setAccount(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
