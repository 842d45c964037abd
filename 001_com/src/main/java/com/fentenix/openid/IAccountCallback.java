package com.fentenix.openid;

/**
 * The result of an account step for the cashier: 34950 (0x8886) logged in, with the user's name
 * and id; any other code failed.
 */
public interface IAccountCallback {
	void onCallBack(int resultCode, String userName, int userId);
}
