package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * Called when a cashier step (a pay plugin, a charge, a login) has finished and the page may go on.
 */
public interface ICallBack {
	void onCallBack();
}
