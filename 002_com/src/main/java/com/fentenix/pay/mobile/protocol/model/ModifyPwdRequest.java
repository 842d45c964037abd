package com.fentenix.pay.mobile.protocol.model;

/**
 * A password change: the old password (empty when it was forgotten) and the new one in password.
 */
public class ModifyPwdRequest extends UserInfo {
	public String oldPassword;
}
