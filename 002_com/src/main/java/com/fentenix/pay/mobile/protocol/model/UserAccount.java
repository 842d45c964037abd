package com.fentenix.pay.mobile.protocol.model;

/**
 * The account of a lead registration: only the user name.
 */
public class UserAccount extends AccountParams {
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
