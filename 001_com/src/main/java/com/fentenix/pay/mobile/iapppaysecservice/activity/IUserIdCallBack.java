package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * Receives the account name once the user is logged in.
 */
public interface IUserIdCallBack {
	void onCallBack(String userName);
}
