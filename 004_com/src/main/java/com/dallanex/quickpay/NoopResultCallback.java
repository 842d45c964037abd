/*
 * Response callback whose onResponse is empty, so every response passed to it is dropped; the
 * EventLogger reference is stored but never read.
 */
package com.dallanex.quickpay;

final class NoopResultCallback implements HttpCallback {
	NoopResultCallback(EventLogger this$0) {
		this.host = this$0;
	}

	final EventLogger host;

	@Override
	public final void onResponse(HttpResponseData response) {
	}
}
