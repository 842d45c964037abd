/*
 * Sends HTTP POST requests with a string body asynchronously, through one shared Apache HttpClient
 * and a bounded thread pool. The constructor sets timeouts, connection limits, the user agent, the
 * http and https schemes, request and response interceptors and a retry handler. Each post builds
 * an HttpPost and adds the body and any headers. execute then submits a RequestTask that carries
 * the client, the shared context and the ResponseHandler, so results reach the caller only through
 * that handler. The future of each submitted request is recorded under the Android Context passed
 * in, when there is one.
 */
package com.fentenix.fastpay.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

import com.fentenix.fastpay.util.StringUtils;

public final class HttpRequestSender {
	private static final String VERSION_NUM = "1.1";
	/**
	 * Per-route cap; the total is also capped at 10, so a single host can take every pooled
	 * connection.
	 */
	private static int maxConnectionsPerRoute = 10;

	/**
	 * 30 seconds, applied to waiting for a pooled connection, to connecting and to socket reads.
	 */
	private static int timeoutMillis = 30000;
	final Map pendingHandlers;
	/**
	 * Shared by every request; the synchronized wrapper lets pool threads use it at the same time.
	 */
	private final HttpContext httpContext;

	private final DefaultHttpClient client;

	private ThreadPoolExecutor executor;

	/**
	 * Weak keys let an entry go once its Context is no longer otherwise referenced; the futures
	 * inside are held through weak references as well.
	 */
	private final Map requestsByContext;

	public HttpRequestSender() {
		BasicHttpParams params = new BasicHttpParams();

		ConnManagerParams.setTimeout(params, timeoutMillis);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(params, 10);

		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(params,
				timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(params, String.format(
				"fastpay/%s (http://www.vendor.example/)", new Object[]{VERSION_NUM}));

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());

		this.client = new DefaultHttpClient(connectionManager,
				params);
		this.client.addRequestInterceptor(new RequestHeaderInterceptor(this));
		this.client.addResponseInterceptor(new GzipResponseInterceptor(this));
		this.client.setHttpRequestRetryHandler(new RetryHandler());

		// 5 core threads, 10 at most and a queue of 3. With 10 running and 3 queued,
		// CallerRunsPolicy runs the next request on the thread that called post, so post then
		// blocks until that request finishes.
		this.executor = new ThreadPoolExecutor(5, 10, 0L, TimeUnit.SECONDS,
				new ArrayBlockingQueue(3),
				new ThreadPoolExecutor.CallerRunsPolicy());

		this.requestsByContext = new WeakHashMap();

		this.pendingHandlers = new HashMap();
	}

	private void execute(DefaultHttpClient httpClient,
			HttpContext context, HttpUriRequest request,
			String contentType, ResponseHandler responseHandler,
			Context owner) {
		// Added before submission so the task sends it; a null contentType leaves the headers as
		// they are.
		if (contentType != null) {
			request.addHeader("Content-Type", contentType);
		}
		Future future = this.executor.submit(new RequestTask(
				httpClient, context, request,
				responseHandler));
		// With a null owner the future is not recorded.
		if (owner != null) {
			List requests = (List) this.requestsByContext.get(owner);
			if (requests == null) {
				requests = new LinkedList();
				this.requestsByContext.put(owner, requests);
			}
			requests.add(new WeakReference(future));
		}
	}

	private static HttpEntityEnclosingRequestBase setStringBody(
			HttpEntityEnclosingRequestBase request,
			String body) {
		// An empty body leaves the request without an entity; the request is also returned without
		// one if the UTF-8 encoding is reported unsupported.
		if (StringUtils.isEmpty(body))
			return request;
		try {
			request.setEntity(new StringEntity(
					body, "UTF-8"));
			return request;
		} catch (UnsupportedEncodingException e) {
		}
		return request;
	}

	public final void post(Context context, String url,
			String body, String contentType,
			ResponseHandler responseHandler) {
		execute(this.client, this.httpContext,
				setStringBody(new HttpPost(url), body),
				contentType, responseHandler, context);
	}

	public final void post(Context context, String url,
			Header[] headers, String body,
			String contentType, ResponseHandler responseHandler) {
		HttpEntityEnclosingRequestBase post = setStringBody(
				new HttpPost(url), body);
		// setHeaders replaces any existing headers; Content-Type is added afterwards in execute,
		// so it is kept.
		if (headers != null)
			post.setHeaders(headers);
		execute(client, httpContext, post, contentType, responseHandler,
				context);
	}
}
