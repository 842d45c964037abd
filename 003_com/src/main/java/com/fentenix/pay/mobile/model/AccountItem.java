/*
 * Holds one user account from a billing reply, with its type, status and balance in fen as an int.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

/**
 * 计费应答 AccountList 中的一个用户账户
 */
public final class AccountItem implements Serializable {

	public String accountId;
	public String status;
	public String accountDesc;
	public int accountType;
	/** 余额，单位分 */
	public int amount;
}
