/*
 * Forwards both post forms to a single static AsyncHttpClient, so every caller shares one thread
 * pool, one connection manager and one HTTP context.
 */
package com.fentenix.fastpay.http;

import android.content.Context;

import org.apache.http.Header;

public final class HttpHelper {

	/**
	 * Built when the class is first loaded.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, String params,
			String contentType, final ResponseHandler responseHandler) {
		client.post(context, url, params, contentType, responseHandler);
	}

	public static void post(Context context, String url, Header[] headers,
			String params, String contentType,
			final ResponseHandler responseHandler) {
		client.post(context, url, headers, params, contentType, responseHandler);
	}
}
