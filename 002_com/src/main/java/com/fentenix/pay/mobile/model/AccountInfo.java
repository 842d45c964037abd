/*
 * Serializable holder of one account's ID, description, balance, status and type, filled through
 * its public fields; toString prints all five as labelled pairs on one line.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

/**
 * 账户信息
 */
public final class AccountInfo implements Serializable {
	/**
	 * 账户ID
	 */
	public String accountId;
	/**
	 * 账户描述
	 */
	public String accountDesc;
	/**
	 * 账户余额
	 */
	public int amount;
	/**
	 * 账户状态
	 */
	public String status;
	/**
	 * 账户类型
	 */
	public int accountType;

	@Override
	public final String toString() {
		return "AccountID:" + this.accountId + " " + "Status:" + this.status + " " + "AccountDesc:" + this.accountDesc + " " + "AccountType:" + this.accountType + " " + "Amount:" + this.amount;
	}

}
