package com.dallanex.quickpay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.StringUtils;

/**
 * 异步http通信
 * 
 */
public final class AsyncHttpClient {

	private static AsyncHttpClient instance = null;

	/**
	 * The same 60,000 ms is used for waiting on the pool, for connecting and for socket reads.
	 */
	private static int TIMEOUT_MS = 60 * 1000;

	private static int MAX_CONNECTIONS_PER_ROUTE = 10;

	private final DefaultHttpClient httpClient;

	private final HttpContext httpContext;

	private ThreadPoolExecutor threadPool;

	private final Map contextRequests;

	final Map pendingRequests;

	/**
	 * 获取异步http通信类实例
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized AsyncHttpClient getInstance(Context context) {
		if (instance == null) {
			return new AsyncHttpClient(context);
		}
		return instance;
	}

	/**
	 * 初始化HTTPCLIENT，非wifi的wap网络下配置代理
	 * 
	 * @param context
	 */
	private AsyncHttpClient(Context context) {
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(localBasicHttpParams, TIMEOUT_MS);
		ConnManagerParams.setMaxConnectionsPerRoute(localBasicHttpParams,
				new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
		// The total cap equals the per-route cap of 10.
		ConnManagerParams.setMaxTotalConnections(localBasicHttpParams, 10);

		HttpConnectionParams
				.setSoTimeout(localBasicHttpParams, TIMEOUT_MS);
		HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,
				TIMEOUT_MS);
		HttpConnectionParams.setTcpNoDelay(localBasicHttpParams, true);
		HttpConnectionParams.setSocketBufferSize(localBasicHttpParams, 8192);

		HttpProtocolParams.setVersion(localBasicHttpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(localBasicHttpParams, String.format(
				"android-async-http/%s (http://loopj.com/android-async-http)",
				new Object[] { "1.4.1" }));

		SchemeRegistry localSchemeRegistry = new SchemeRegistry();
		localSchemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		localSchemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ThreadSafeClientConnManager mThreadSafeClientConnManager = new ThreadSafeClientConnManager(
				localBasicHttpParams, localSchemeRegistry);
		// A proxy is considered only when hasMultipleNetworks is false, the active network is not
		// connected wifi, and its extra info names a known WAP APN. In every other case requests
		// go direct.
		if(!CommonUtil.hasMultipleNetworks(context)) {
			// 判断当前网络连接类型,是否为wifi
			NetworkInfo nk = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();

			boolean connectViaWifi = (nk != null ? (nk.isConnected() ? nk
					.getType() == ConnectivityManager.TYPE_WIFI : false)
					: false);
			if (!connectViaWifi) {

				NetworkInfo activeInfo = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				String str = null;
				if (activeInfo != null) {
					// Spaces, line breaks, tabs and several Unicode spaces are trimmed before the
					// comparison. When there is no active network, str stays null and no proxy is
					// set.
					str = StringUtils.trimChars(activeInfo.getExtraInfo(),
							" \r\n\t\u3000\u00a0\u2007\u202f");
				}
				// 非wifi 情况下 需要额外配置代理
				if (!TextUtils.isEmpty(str)) {
					// Names are compared in lower case. These carrier WAP APNs route HTTP through
					// the carrier's gateway on port 80.
					if ((str.toLowerCase().equals("cmwap"))
							|| (str.toLowerCase().equals("uniwap"))
							|| (str.toLowerCase().equals("3gwap"))) {
						// 移动联通wap设置代理
						HttpHost proxy = new HttpHost("10.0.0.172", 80);
						localBasicHttpParams.setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);

					} else if (str.toLowerCase().equals("ctwap:cdma")) {
						// 电信wap设置代理
						HttpHost proxy = new HttpHost("10.0.0.200", 80);
						localBasicHttpParams.setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
				}

			}
		}
		// One context is shared by all pool threads, so it is wrapped in the synchronized
		// SyncBasicHttpContext.
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		httpClient = new DefaultHttpClient(mThreadSafeClientConnManager,
				localBasicHttpParams);
		httpClient
				.addRequestInterceptor(new RequestInterceptor(this));
		httpClient
				.addResponseInterceptor(new GzipResponseInterceptor(this));
		httpClient.setHttpRequestRetryHandler(new RequestRetryHandler());
		// A cached pool starts a thread for each concurrent request with no upper bound, and
		// reuses idle threads.
		threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		// Keys are weak, so the entry for a Context goes away once that Context is collected.
		contextRequests = new WeakHashMap();
		pendingRequests = new HashMap();
	}

	/**
	 * 发送HTTP post请求
	 * 
	 * @param context 运行时上下文( 可为空 )
	 * @param url 服务URL地址
	 * @param requestParams 请求参数
	 * @param responseHandler 请求响应处理器
	 */
	public final void sendRequest(Context context,String url,RequestParams2 requestParams,
			ResponseHandler responseHandler){
		HttpEntity entity = null;
		if (requestParams != null)
			entity = requestParams.buildEntity();
		// requestParams must not be null, because its limit is read even when no entity is built.
		sendRequest(context, url,entity,responseHandler,requestParams.getLimit());
	}
	
	/**
	 * 在线程池中异步执行HTTP post请求，并按上下文记录请求
	 * 
	 * @param context 运行时上下文( 可为空 )
	 * @param url 服务URL地址
	 * @param entity 请求实体( 可为空 )
	 * @param responseHandler 请求响应处理器
	 * @param limit 请求在上下文中的键
	 */
	private void sendRequest(Context context, String url,
			HttpEntity entity, ResponseHandler responseHandler,int limit) {
	    // Every request is a POST. The body is attached only when an entity is given.
	    HttpPost request = new HttpPost(url);
	    
	    if (entity != null) {
	        ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
	    }

	    Future<?> requestHandle = threadPool
	            .submit(new RetryingRequestTask(httpClient, httpContext, request, responseHandler,limit));

	    if (context != null) {
	        // Add request to request map
	        Map<Object, WeakReference<Future<?>>> requestList = (Map<Object, WeakReference<Future<?>>>) contextRequests.get(context);
	        if (requestList == null) {
	            requestList = new WeakHashMap<Object, WeakReference<Future<?>>>();
	            contextRequests.put(context, requestList);
	        }

	        // Entries are keyed by limit, so a second request with the same limit under the same
	        // context replaces the stored handle. Futures are held weakly.
	        requestList.put(limit, new WeakReference<Future<?>>(requestHandle));
	    }
	}
}
