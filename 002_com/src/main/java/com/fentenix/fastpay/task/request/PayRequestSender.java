/*
 * Builds a signed pay request from a PayMessageRequest and posts it, with a SessionResultHandler
 * bound to the same callback handling the reply. It checks the network, serializes the request to
 * JSON, signs that JSON text followed by FastPayConfig.sessionKey, and sends it with the sign in a
 * Body-Sign header. The steps run in that order because the sign depends on the final body. Errors
 * before the send call callback.onError with -1 for no network or -3 otherwise, then stop.
 */
package com.fentenix.fastpay.task.request;

import android.content.Context;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.FastPayException;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.net.HttpClient2;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtils;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public final class PayRequestSender {

	/**
	 * Every path returns true, so the outcome reaches the caller only through the callback.
	 */
	public static synchronized boolean sendPayRequest(Context context,
			String url, PayMessageRequest msg, TaskCallback callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			new NetworkError("network invalid");
			callback.onError(-1, "network invalid");
			return true;
		}
		String jsonStr = null;
		try {
			jsonStr = msg.toJsonString();
		} catch (JSONException e) {
			new FastPayException(e.getMessage());
			callback.onError(-3, e.getMessage());
			return true;
		} catch (CryptoException e) {
			new CryptoException(e.getMessage());
			callback.onError(-3, e.getMessage());
			return true;
		}
		if (StringUtils.isEmpty(jsonStr)) {
			new FastPayException("parse json error");
			callback.onError(-3, "parse json error");
			return true;
		}

		new StringBuilder("req'data").append(jsonStr).toString();
		new StringBuilder("req'sessionkey=").append(FastPayConfig.sessionKey).toString();

		String str = null;
		try {
			str = DesProxy.encrypt(jsonStr + FastPayConfig.sessionKey);
		} catch (Exception e) {
			// a missing sign is reported below
		}

		// An empty sign, whether from an exception swallowed above or an empty result, stops the
		// send with -3.
		if (StringUtils.isEmpty(str)) {
			new FastPayException("parse json error");
			callback.onError(-3, "Body-Sign invalid");
			return true;
		} else {
			BasicHeader[] headers = { new BasicHeader(
					"Body-Sign", str) };
			HttpClient2.sendRequest(context, url, headers, jsonStr,
					"application/json", new SessionResultHandler(callback));
		}
		return true;
	}
}
