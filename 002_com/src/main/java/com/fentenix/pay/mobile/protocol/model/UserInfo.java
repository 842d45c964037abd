package com.fentenix.pay.mobile.protocol.model;

/**
 * The user data that a user info request may change; only the fields set are sent.
 */
public class UserInfo {
	public String password;
	public String secondParam;
	public String email;
	public String fourthParam;
	public String userCardType;
	public String userCardNo;
	public String city;
	public String companyName;
	public String companyShortName;
	public String corporation;
	public String address;
	public String twelfthParam;
	public String thirteenthParam;
	public String fourteenthParam;
	public String questionId;
}
