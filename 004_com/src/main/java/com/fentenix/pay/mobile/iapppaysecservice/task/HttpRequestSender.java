/*
 * Posts a request body to a payment gateway and wraps the response text and its Body-Sign header
 * in an HttpPackage. sendRequest chooses a transport with isProxyNetwork. On a non-WiFi network
 * with a system proxy host it uses the Apache client in postRequest; otherwise it uses
 * HttpURLConnection through openConnection2, getResponseStream and readStream. connection and
 * httpResponse stay in fields between sending and the later header read, so an instance holds the
 * state of one call at a time.
 */
package com.fentenix.pay.mobile.iapppaysecservice.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model2.BaseResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 这个类负责与服务器建立连接、传输数据，接收返回的数据。
 *
 */
public final class HttpRequestSender
{
    private Context context;
	private HttpURLConnection connection = null;
	private InputStream inputStream = null;
	private HttpPackage result = null;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private HttpResponse httpResponse = null;
	
	public HttpRequestSender(Context context){
	    this.context = context;
	}
	
	/**
     * 发送数据，获得返回数据
     * @param path
     * @param body
     * @param bodySign
     */
	public final HttpPackage sendRequest(String path, String body, Hashtable bodySign)
			throws IOException
	{
		String baseUrl = "http://pay-gateway.example:6868/" + path;
		if (baseUrl.indexOf("://") == -1)
		{
			throw new IllegalArgumentException(baseUrl + " is not an right http url,no '://'");
		}
		if (!baseUrl.startsWith("http"))
		{
			throw new IllegalArgumentException(baseUrl + " is not an right http url,no \"http\"");
		}

		try
		{
			// The branch chosen here is reused below to read the sign from the same transport that
			// sent the request.
			boolean proxyNetwork = isProxyNetwork();
			String resBody;
			if (proxyNetwork)
			{
				String url = null;
				// The path "openid" goes to a separate fixed endpoint instead of being appended to
				// the gateway base.
				if(path.equals("openid")){
				    url = "http://openid-gateway.example:5083/openid/";
					LogUtil.debug("opneid url:"+url);
				}else{
					url = "http://pay-gateway.example:6868/" + path;
				}
				resBody = postRequest(url, body, bodySign);
			}
			else
			{
				try
				{
					// The body is encoded as UTF-8; each bodySign value becomes a Body-Sign
					// request header.
					connection = openConnection2(path, bodySign, body.getBytes("UTF-8"));
					InputStream in = getResponseStream(connection);
					if (connection == null)
						return null;
					resBody = readStream(in);
					in.close();
				}
				catch (Exception e)
				{
					// Any failure on the direct branch returns null at once instead of reaching
					// the outer handler.
					return null;
				}
			}
			/*commandId为32768的响应包不校验签名*/
			BaseResponse baseResponse = new BaseResponse();
			// The body is parsed before the sign is read. A commandId of 32768 returns a package
			// with result code 32768 and no sign.
			baseResponse.parse(resBody);
			if(baseResponse.commandId == 32768){
				HttpPackage pkg = new HttpPackage(resBody);
				pkg.setResultCode(32768);
				return pkg;
			}
			/*取出服务器返回的sign*/
			String sign;
			if (proxyNetwork)
			{
				// Takes the first Body-Sign header; if there is none, the index throws and the
				// outer catch makes the result null.
				sign = httpResponse.getHeaders("Body-Sign")[0].getValue();
			}
			else
			{
				// getHeaderField returns null when the header is absent, so the package may hold a
				// null sign.
				sign = connection.getHeaderField("Body-Sign");
			}
			result = new HttpPackage(sign, resBody);
		}
		catch (Exception ex)
		{
			try
			{
				if (null != connection)
				{
					connection.disconnect();
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				if (null != connection)
				{
					connection.disconnect();
				}
				connection = null;
			}
			// Every exception ends as a null result plus a debug log, so callers see null rather
			// than an exception from this block.
			result = null;
			LogUtil.debug("sendRequest error: " + ex);
		}
		finally
		{
			// The connection is disconnected and cleared after every call, so the field never
			// carries into the next request.
			if (null != connection)
			{
				connection.disconnect();
				connection = null;
			}
		}
		return result;
	}

	/**
	 * 提交
	 * 
	 * @param url
	 * @param json
	 * @param bodySign
	 * @return 响应内容，状态码不是200时为null
	 * @throws RuntimeException
	 */
	private String postRequest(String url, String json, Hashtable bodySign) {
		// Both timeouts are 30 seconds. A status other than 200 returns null. Exceptions are
		// rethrown as RuntimeException, which sendRequest's outer catch turns into a null result.
		// The finally block shuts down the client's connection manager after each call.
		StringBuilder sb = null;
		httpPost = new HttpPost(url);
		HttpParams params = new BasicHttpParams();
		params.setParameter("charset", "UTF-8");
		// 设置连接超时和响应超时
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		httpClient = new DefaultHttpClient(params);
		try {
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("charset", "UTF-8");
			httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
			if(null != bodySign){
				for (Enumeration e = bodySign.keys(); e.hasMoreElements();) {
					String prop = (String) e.nextElement();
					// setHeader replaces the previous value, so with several bodySign entries only
					// the last one enumerated is sent. Hashtable does not fix that order.
					httpPost.setHeader("Body-Sign", (String) bodySign.get(prop));
				}
			}
			httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				sb = new StringBuilder(EntityUtils.toString(httpResponse.getEntity()));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return sb != null ? sb.toString() : null;
	}

	/**
	 * 打开连接
	 *
	 * @throws java.io.IOException
	 */
	private InputStream getResponseStream(HttpURLConnection conn)
			throws IOException
	{
		try
		{
			// Only 200 and 302 return a stream; any other code throws an IOException with the
			// code. The inputStream field is cleared before the exception is rethrown.
			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK
					|| res == HttpURLConnection.HTTP_MOVED_TEMP)
			{
				inputStream = conn.getInputStream();
			} else
			{
				throw new IOException(
						"connecting to the server error occurs,response code = "
								+ res);
			}
		} catch (IOException ex)
		{
			try
			{
				if (null != inputStream)
				{
					inputStream.close();
				}
				inputStream = null;
			} catch (Exception e)
			{
			}
			throw ex;
		}
		return inputStream;
	}

	/**
	 * 读取InputStream
	 *
	 * @param ins
	 * @return 读取的内容，出错时为null
	 */
	private static String readStream(InputStream ins)
	{
		// Lines are joined without separators, so line breaks in the response are dropped. The
		// platform default charset is used, and a read error returns null.
		if (ins == null)
		{
			return null;
		}

		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(ins));
			StringBuffer sb = new StringBuffer();
			String str = new String("");
			String line = null;
			while ((line = br.readLine()) != null)
			{
				sb.append(line);
			}
			str = sb.toString();
			return str;
		} catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * The optional trailing baseUrl overrides the computed URL. The method writes the POST body
	 * with an explicit Content-Length and leaves the response to getResponseStream. Any setup or
	 * write error is logged and returns null.
	 */
	private HttpURLConnection openConnection2(String path, Hashtable bodySign,
			byte[] requestBytes,String... baseUrl) {
		HttpURLConnection urlConnection = null;
		OutputStream out = null;
		String url = null;
		if(path.equals("openid")){
			url = "http://openid-gateway.example:5083/openid/";
		}else{
			url = "http://pay-gateway.example:6868/" + path;
		}
		if(baseUrl != null && baseUrl.length > 0){
			url = baseUrl[0];
		}
		try {
			if (isProxyNetwork()) {
				// The proxy uses the system default proxy host and port.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						android.net.Proxy.getDefaultHost(),
						android.net.Proxy.getDefaultPort()));
				URL url2 = new URL(url);
				urlConnection = (HttpURLConnection) url2.openConnection(proxy);
			} else {
				URL url2 = new URL(url);
				urlConnection = (HttpURLConnection) url2.openConnection();
			}
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			if(null != bodySign){
				for (Enumeration e = bodySign.keys(); e.hasMoreElements();) {
					String prop = (String) e.nextElement();
					urlConnection.setRequestProperty("Body-Sign", (String) bodySign.get(prop));
				}
			}
			if (requestBytes != null) {
				urlConnection.setRequestProperty("Content-Length",
						Integer.toString(requestBytes.length));
				byte[] size = requestBytes;
				out = urlConnection.getOutputStream();
				out.write(size, 0, size.length);
			}
		} catch (Exception e) {
			LogUtil.debug("openConnection2 error: " + e);
			if (urlConnection != null) {
				urlConnection.disconnect();
				urlConnection = null;
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return urlConnection;
	}

	/**
	 * 非WIFI且设置了代理主机时使用代理
	 */
	private boolean isProxyNetwork() {
		// WiFi never uses the proxy. With no active network, info is null and the result depends
		// only on whether a default proxy host is set.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		}
		String proxyHost = android.net.Proxy.getDefaultHost();
		return proxyHost != null;
	}
}
