/*
 * Decides whether RequestTask should repeat a failed request. retryRequest checks, in order, the
 * attempt count, the two exception sets and whether the request was sent, and then refuses any
 * POST. When it agrees, it sleeps 1.5 seconds on the calling thread before returning.
 */
package com.fentenix.fastpay.http;

import android.os.SystemClock;

import com.fentenix.fastpay.log.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	private final int maxRetries;

	private static HashSet<Class<?>> noRetryExceptions = new HashSet<Class<?>>();
	static {
		// Matched by isInstance, so subclasses count: SocketException also covers
		// ConnectException.
		noRetryExceptions.add(NoHttpResponseException.class);
		noRetryExceptions.add(UnknownHostException.class);
		noRetryExceptions.add(SocketException.class);
	}

	private static HashSet<Class<?>> nonRetryExceptions = new HashSet<Class<?>>();
	static {
		// SocketTimeoutException is an InterruptedIOException, so timeouts stop here.
		nonRetryExceptions.add(InterruptedIOException.class);
		nonRetryExceptions.add(SSLException.class);
	}

	public RetryHandler() {
		// Attempt 6 is the first that is refused.
		this.maxRetries = 5;
	}

	public final boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// retry starts true, so any exception that passes the first two checks is retried whether
		// or not the request was sent.
		boolean retry = true;
		Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		// HTTP_REQ_SENT is read from the shared context, and a missing value counts as not sent.
		boolean sent = (b != null && b.booleanValue());
		if (executionCount > maxRetries) {
			//如果重复6次，停止重新连接。
			retry = false;
		} else if (containsInstanceOf(nonRetryExceptions, exception)) {
			//如果InterruptedIOException/SSLException异常，停止连接。
			retry = false;
		} else if (containsInstanceOf(noRetryExceptions, exception)) {
			//NoHttpResponseException/UnknownHostException，SocketException默认地要重试
			retry = true;
		} else if (sent == false) {
			retry = true;
		}
		if (retry) {
			HttpUriRequest currentReq = (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			String requestType = currentReq.getMethod();
			//post 类型不重复请求
			if (requestType.equals("POST")) {
				retry = false;
			}
		}

		if (retry) {
			// The sleep blocks the pool thread that is running the request.
			SystemClock.sleep(1500);
		} else {
			Logger.error(this, "retryRequest function retry it count " + executionCount 
				+ ",error is " + exception.toString());
		}
		return retry;
	}

	private static boolean containsInstanceOf(HashSet<Class<?>> list,Throwable excOrSubclass) {
		for (Class<?> clazz : list)
			if (clazz.isInstance(excOrSubclass))
				return true;
		return false;
	}
}
