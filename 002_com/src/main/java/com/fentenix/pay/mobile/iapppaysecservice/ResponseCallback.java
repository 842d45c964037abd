package com.fentenix.pay.mobile.iapppaysecservice;

/**
 * The reply handler of the terminal key exchange.
 */
abstract class ResponseCallback extends BegSessionCallback {
	ResponseCallback(SessionStartTask owner, SessionStartTask.SessionCallback callback) {
		super(owner, callback);
	}
}
