/*
 * Runs HTTP POST requests on a thread pool and hands each response to a ResponseHandler. The
 * constructor builds one DefaultHttpClient over a thread-safe connection manager, adds
 * interceptors that ask for gzip and unwrap gzip replies, and installs RetryHandler. post builds
 * the request with a UTF-8 string body, and execute submits a RequestTask to the pool. Each
 * submitted Future is remembered weakly under the Context it was posted for.
 */
package com.fentenix.fastpay.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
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
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

import com.fentenix.fastpay.util.StringUtils;

public final class AsyncHttpClient {
    /**
     * One 30-second value serves as the wait for a pooled connection, the connect timeout and the
     * socket read timeout.
     */
    private static int timeoutMillis = 30 * 1000;
    private static int maxConnectionsPerRoute = 10;

    private final DefaultHttpClient client;
    private final HttpContext httpContext;
    private ThreadPoolExecutor executor;
    private final Map<Context, List<WeakReference<Future<?>>>> pendingFutures;
    private final Map<String, String> extraHeaders;

    public AsyncHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParams, timeoutMillis);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                new ConnPerRouteBean(maxConnectionsPerRoute));
        // At most 10 connections in total and also 10 per host, so one host can use the whole
        // pool.
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);

        HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams, String.format(
                "fastpay/%s (http://www.paysdk.example/fastpay)", "1.1"));

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // The thread-safe manager is needed because several pool threads call the same client at
        // once.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(
                httpParams, schemeRegistry);

        // One synchronized context object is passed with every request from this client, so all of
        // them read and write the same attributes.
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        client = new DefaultHttpClient(cm, httpParams);
        client.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(final HttpRequest request,
                    final HttpContext context) {
                // A caller-supplied Accept-Encoding is left alone; otherwise gzip is requested.
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }
                // extraHeaders is assigned at the end of the constructor, which works because the
                // interceptor only reads it when a request runs.
                for (String key : extraHeaders.keySet())
                    request.addHeader(key, extraHeaders.get(key));
            }
        });

        client.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(final HttpResponse response,
                    final HttpContext context) {
                final HttpEntity entity = response.getEntity();
                if (entity == null) {
                    return;
                }
                final Header encoding = entity.getContentEncoding();
                // The entity is wrapped at the first gzip element, and the method then returns.
                if (encoding != null) {
                    for (HeaderElement element : encoding.getElements()) {
                        if (element.getName()
                                .equalsIgnoreCase("gzip")) {
                            response.setEntity(new GzipEntity(response
                                    .getEntity()));
                            return;
                        }
                    }
                }
            }
        });

        client.setHttpRequestRetryHandler(new RetryHandler());

        // Five core threads, up to ten, and a queue of three. With no task finishing, tasks 1-5
        // start threads, 6-8 wait in the queue, 9-13 start the extra five threads, and the 14th
        // runs on the thread that called post because of CallerRunsPolicy. Threads above five end
        // as soon as they are idle.
        executor = new ThreadPoolExecutor(5, 10, 0L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(3),
                new ThreadPoolExecutor.CallerRunsPolicy());

        // Weak keys let a Context be collected while its entry still exists, and weak Futures do
        // not keep finished tasks alive.
        pendingFutures = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
        extraHeaders = new HashMap<String, String>();
    }

    public final void post(Context context, String url, String params,
            String contentType, ResponseHandler responseHandler) {
        execute(client, httpContext, setStringBody(new HttpPost(url), params),
                contentType, responseHandler, context);
    }

    public final void post(Context context, String url, Header[] headers,
            String params, String contentType,
            ResponseHandler responseHandler) {
        HttpEntityEnclosingRequestBase request = setStringBody(new HttpPost(
                url), params);
        // setHeaders replaces the request's headers, and execute adds Content-Type only
        // afterwards, so that header is kept.
        if (headers != null)
            request.setHeaders(headers);
        execute(client, httpContext, request, contentType, responseHandler,
                context);
    }

    private void execute(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType,
            ResponseHandler responseHandler, Context context) {
        // A null contentType sends no Content-Type header from here.
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }

        Future<?> request = executor.submit(new RequestTask(client,
                httpContext, uriRequest, responseHandler));

        // A null context still sends the request; the request just is not tracked.
        if (context != null) {
            List<WeakReference<Future<?>>> requestList = pendingFutures
                    .get(context);
            if (requestList == null) {
                requestList = new LinkedList<WeakReference<Future<?>>>();
                pendingFutures.put(context, requestList);
            }
            requestList.add(new WeakReference<Future<?>>(request));
        }
    }

    private static HttpEntityEnclosingRequestBase setStringBody(
            HttpEntityEnclosingRequestBase request, String params) {
        // Empty params leave the request without a body.
        if (!StringUtils.isEmpty(params)) {
            // If UTF-8 is not supported, the body is silently left out.
            try {
                StringEntity entity = new StringEntity(params, HTTP.UTF_8);
                request.setEntity(entity);
            } catch (java.nio.charset.UnsupportedCharsetException ignore) {
            }
        }
        return request;
    }

    /**
     * Decompresses the wrapped entity each time its content is read.
     */
    private static final class GzipEntity extends HttpEntityWrapper {

        public GzipEntity(HttpEntity wrapped) {
            super(wrapped);
        }

        @Override
        public final InputStream getContent() throws IOException {
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public final long getContentLength() {
            // The decompressed length is not known in advance, so -1 is reported instead of the
            // compressed length.
            return -1;
        }
    }
}
