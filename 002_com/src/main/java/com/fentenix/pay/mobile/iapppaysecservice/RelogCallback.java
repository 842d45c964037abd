package com.fentenix.pay.mobile.iapppaysecservice;

/**
 * The reply handler of the user auth.
 */
abstract class RelogCallback extends BegSessionCallback {
	RelogCallback(SessionStartTask owner, SessionStartTask.SessionCallback callback) {
		super(owner, callback);
	}
}
