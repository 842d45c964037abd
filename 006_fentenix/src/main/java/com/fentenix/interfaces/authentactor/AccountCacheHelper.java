/*
 * Singleton holding the current pay account. SDKMain.openCashier sets it from the cashier reply,
 * or clears it when no login name comes back, and destroy clears it as well.
 */
package com.fentenix.interfaces.authentactor;

/** 当前支付账号（收银台初始化时由服务器下发） */
public class AccountCacheHelper {

	public static class Account {
		private final String loginName;

		public Account(String loginName) {
			this.loginName = loginName;
		}

		public String getLoginName() {
			return loginName;
		}
	}

	private static AccountCacheHelper instance;
	private Account curAccount;

	public static synchronized AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}

	public Account getCurAccount() {
		return curAccount;
	}

	public void setCurAccount(Account account) {
		curAccount = account;
	}

	public void destroy() {
		curAccount = null;
	}
}
