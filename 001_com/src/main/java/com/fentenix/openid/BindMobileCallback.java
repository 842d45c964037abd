package com.fentenix.openid;

/**
 * The result of binding a phone to the account: 34950 bound, any other code not bound.
 */
public interface BindMobileCallback {
	void onCallBack(int resultCode, String tipMsg);
}
