/*
 * Handles the result of an account check: a code of 34950 refreshes the hub's account amounts and
 * passes the user name on, while any other code opens the login UI and waits for a second result.
 * Both paths end in UserNameCallback.onUserName, except when the login UI returns 2184, which
 * zeroes the balance and finishes the hub with 1002, or returns another code, which only logs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.AccountBean;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.ArrayList;

final class AccountLoginCallback implements IAccountCallback {
	final Activity activity;
	final UserNameCallback callback;
	final String accountName;
	final PayHub payActivity;

	AccountLoginCallback(PayHub paramPayActivity,
			Activity paramActivity, UserNameCallback callback, String accountName) {
		this.payActivity = paramPayActivity;
		this.activity = paramActivity;
		this.callback = callback;
		this.accountName = accountName;
	}

	public final void onCallBack(int paramInt, String paramString) {
		if (paramInt != 34950) {
			// Codes 101 and 102 first drop the cached account stored under the hub's accountKey
			// before the login UI is shown; other non-34950 codes go straight to the login UI.
			if ((paramInt == 101) || (paramInt == 102))
				PayHub.removeCachedAccount(this, this.activity,
						this.payActivity.accountKey);
			PayHub.showLoginUI(this, this.activity,
					this.accountName, new IAccountCallback() {
						public final void onCallBack(int paramInt,
								String paramString) {
							if (paramInt != 34950) {
								if (paramInt == 2184) {
									AccountLoginCallback.this.payActivity.setBalance(0);
									AccountLoginCallback.this.payActivity
											.finishWithResult(1002);
									return;
								}
								Logger.info("错误!!!!!!!!，登录框只能返回成功或者取消！ retcode="
										+ paramInt);
								return;
							}
							// 更新账户余额
							AccountLoginCallback.this.payActivity
									.applyAccountAmounts(AccountLoginCallback.this.payActivity.accountAmounts = PayHub
											.getAccountList(AccountLoginCallback.this.payActivity));
							ArrayList localArrayList;
							// The first cached account supplies the new accountKey; a null or
							// empty cache leaves it as an empty string.
							if (((localArrayList = PayHub
									.getCachedAccounts(AccountLoginCallback.this.payActivity,
											AccountLoginCallback.this.payActivity.activity)) != null)
									&& (localArrayList.size() > 0))
								AccountLoginCallback.this.payActivity.accountKey = ((AccountBean) localArrayList
										.get(0)).getUserDc();
							else
								AccountLoginCallback.this.payActivity.accountKey = "";
							AccountLoginCallback.this.callback
									.onUserName(paramString);
						}
					});
			return;
		}
		AccountLoginCallback.this.payActivity.errorMessage = "";
		// 更新账户余额
		AccountLoginCallback.this.payActivity
				.applyAccountAmounts(AccountLoginCallback.this.payActivity.accountAmounts = PayHub
						.getAccountList(AccountLoginCallback.this.payActivity));
		this.callback.onUserName(paramString);
	}
}
