package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;

/**
 * A reply handler of one session step: it knows the session task that sent the request and the
 * caller waiting for the session, so its dialogs can start the session again or hand a reply on.
 */
abstract class BegSessionCallback implements PayCallback {
	final SessionStartTask owner;
	final SessionStartTask.SessionCallback callback;

	BegSessionCallback(SessionStartTask owner, SessionStartTask.SessionCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
	}
}
