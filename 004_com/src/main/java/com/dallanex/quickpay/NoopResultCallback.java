/*
 * HTTP callback whose onResponse ignores every response; the EventLogger it holds is not used by
 * it.
 */
package com.dallanex.quickpay;

final class NoopResultCallback implements HttpCallback {
	NoopResultCallback(EventLogger logger) {
		this.host = logger;
	}

	final EventLogger host;

	@Override
	public final void onResponse(HttpResponseData response) {
	}
}
