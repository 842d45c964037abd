/*
 * Runs one HTTP request on whatever thread executes it and reports to a ResponseHandler: start
 * first, then the handler's own result or failure, then finish. IOExceptions and
 * NullPointerExceptions from execute are passed to the client's retry handler, and the loop
 * repeats while it returns true. When it returns false, the last cause is wrapped in a
 * ConnectException and reported as finish followed by failure. For a BinaryResponseHandler that
 * failure uses the byte-array overload. With a null handler the request still runs, but nothing is
 * reported.
 */
package com.dallanex.quickpay;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs an HTTP request, repeating it while the client's retry handler allows,
 * and reports start, result, failure and finish to a {@link ResponseHandler}.
 */
final class RetryingRequestTask implements Runnable {
	private final AbstractHttpClient httpClient;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final ResponseHandler responseHandler;

	private int requestId;
	private int retryCount = 0;
	private boolean binaryMode = false;

	public RetryingRequestTask(AbstractHttpClient httpClient,
			HttpContext context, HttpUriRequest request, ResponseHandler responseHandler,
			int requestId) {
		this.httpClient = httpClient;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
		this.requestId = requestId;
		// Decided once; it selects which notifyFailure overload reports exhausted retries, so a
		// BinaryResponseHandler receives its byte-array form.
		if (responseHandler instanceof BinaryResponseHandler) {
			binaryMode = true;
		}
	}

	@Override
	public final void run() {
		try {
			if (responseHandler != null) {
				responseHandler.notifyStart(requestId);
			}

			// NOTE: will repeat failed HTTP requests.

			IOException cause = null;
			final HttpRequestRetryHandler retryHandler = httpClient
					.getHttpRequestRetryHandler();

			boolean retry = true;
			while (retry) {

				try {
					// An interrupted thread skips execute and goes straight to finish, with no
					// result or failure.
					if (!Thread.currentThread().isInterrupted()) {
						HttpResponse response = httpClient.execute(request,
								context);
						if (!Thread.currentThread().isInterrupted()
								&& responseHandler != null) {
							responseHandler.handleResponse(response,
									requestId);
						}
					}
				} catch (UnknownHostException e) {
					// UnknownHostException is caught before IOException, so it is reported at once
					// through the String overload and never retried.
					if (responseHandler != null) {
						responseHandler.notifyFailure(requestId, e, "can't resolve host");
					}
				} catch (IOException e) {
					cause = e;
					// retryCount is pre-incremented, so the first failure passes executionCount 1,
					// the next 2, and so on.
					retry = retryHandler.retryRequest(cause, ++retryCount,
							context);
					// Re-checks the loop condition; if retry is now false the loop ends and falls
					// through to the ConnectException.
					continue;
				} catch (NullPointerException e) {
					String message = "NPE in HttpClient" + e.getMessage();
					// Wrapped in an IOException so the retry handler can judge it like a network
					// failure.
					cause = new IOException(message);
					retry = retryHandler.retryRequest(cause, ++retryCount,
							context);
					continue;
				} catch (Exception e) {
					if (responseHandler != null) {
						responseHandler.notifyFailure(requestId, e, (String) null);
					}
				}
				// Reached after a response was handled or after a failure that is not retried.
				if (responseHandler != null) {
					responseHandler.notifyFinish(requestId);
				}
				return;
			}

			ConnectException ex = new ConnectException();
			ex.initCause(cause);
			// Caught by the outer catch below, which turns it into the finish and failure reports.
			throw ex;
		} catch (IOException e) {
			if (responseHandler != null) {
				// On this path finish is posted before failure, the reverse of the order used
				// inside the loop.
				responseHandler.notifyFinish(requestId);
				if (this.binaryMode) {
					responseHandler.notifyFailure(requestId, e, (byte[])null);
				} else {
					responseHandler.notifyFailure(requestId, e, (String)null);
				}
			}
		}
	}
}
