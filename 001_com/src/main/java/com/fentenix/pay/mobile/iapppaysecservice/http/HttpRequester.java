/*
 * Sends a POST with a body to a fixed base address plus a path, and wraps the reply and its
 * Body-Sign header in a SignedResponse. request uses isUsingProxy to pick the route. With a
 * default proxy and no Wi-Fi, it posts through HttpClient in postWithHttpClient. Otherwise it uses
 * HttpURLConnection through openConnection2, getResponseStream and readAll. The connection,
 * stream, client, post and response live in fields, so request reads the header from whichever
 * route filled them, and concurrent calls on one instance would share this state. Failures inside
 * the try block end in a null result, not an exception.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

public final class HttpRequester {
	private HttpURLConnection connection = null;
	private InputStream inputStream = null;

	private Context context;
	private SignedResponse signedResponse = null;

	private HttpClient httpClient = null;     
	private HttpPost httpPost = null;     
	private HttpResponse httpResponse = null;

	public HttpRequester(Context context) {
		this.context = context;
	}

	/**
	 * 发送请求
	 */
	public final SignedResponse request(String path, String body, Hashtable hashtable) throws IOException {
		String url = (new StringBuilder("http://api.example:9988/")).append(path).toString(); //$NON-NLS-1$
		if (url.indexOf("://") == -1) { //$NON-NLS-1$
			throw new IllegalArgumentException(
					url
							+ " is not an right http url,no '://'"); //$NON-NLS-1$
		}
		if (!url.startsWith("http")) //$NON-NLS-1$
			throw new IllegalArgumentException(url
					+ " is not an right http url,no \"http\"");  //$NON-NLS-1$

		try {     
			// Decided once and reused below to choose which object holds the Body-Sign header.
			boolean usingProxy = isUsingProxy();   
			String resp = null; 
			if (usingProxy) {
				resp = postWithHttpClient(url, body, hashtable);
			}
			else{
				//建立连接
				try {
					// A null body throws here, and the catch returns null.
					byte[] postData = body.getBytes("UTF-8");
					// The raw path is passed because openConnection2 adds the base address itself.
					connection = openConnection2(path, hashtable, postData);
					// A status other than 200 or 302 makes this throw. So does a null connection
					// from openConnection2, since it is used before the null check. Both cases end
					// in the catch returning null.
					InputStream incomingStream = getResponseStream(connection);
					if (connection == null) {
						return null;
					}
					resp = readAll(incomingStream);
				} catch (Exception e) {
					return null;
				}
			}
			//解析返回包体
			BaseResponse localResponse = new BaseResponse();
			// The reply is parsed only to read its code. For code 32768 the raw text is returned
			// with that type and no signature, and no Body-Sign header is read.
			localResponse.parse(resp);
			if(localResponse.code == 32768){
				//该类型响应不读取Body-Sign签名
				SignedResponse jsonResponse = new SignedResponse(resp);
				jsonResponse.setType(32768);
				return jsonResponse;
			}
			String body_sign = null;
			if(usingProxy){
				// Takes the first Body-Sign header from the stored HttpClient response. A reply
				// without one throws, and the outer catch yields null.
				Header[] headers = httpResponse.getHeaders("Body-Sign");
				body_sign = headers[0].getValue();
			}
			else{
				body_sign = connection.getHeaderField("Body-Sign");
			}
			// A null header makes the SignedResponse constructor throw, which also ends in null.
			signedResponse = new SignedResponse(body_sign, resp);
		} catch (Exception e) {
			// Covers failures from either route, including the RuntimeException from
			// postWithHttpClient. The connection is disconnected and the field cleared.
			signedResponse = null;
			try {
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception ignored) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				connection = null;
			}
		} finally {
			// Disconnects after a successful read too. The header value has already been copied
			// out by this point.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return signedResponse;
	}
	/**
	 * 通过HttpClient发送请求，使用Body-Sign作为请求头传送签名信息
	 */
	private String postWithHttpClient(String url, String body, Hashtable headers) {
		String result = null;
		// Each call builds a new client with 30-second connect and read timeouts, sends the body
		// as UTF-8 JSON, and shuts the client down in finally.
		httpPost = new HttpPost(url);

		HttpParams params = new BasicHttpParams();
		params.setParameter("charset", "UTF-8");            
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		httpClient = new DefaultHttpClient(params);

		try { 
			httpPost.addHeader("Content-Type", "application/json");   
			httpPost.addHeader("charset", "UTF-8");   
			httpPost.setEntity(new StringEntity(body.toString(), "UTF-8"));//设置请求参数，包含所有请求参数的字符串  
			if(headers != null){
				Enumeration em = headers.keys();
				while (em.hasMoreElements()) {
					String key = (String)em.nextElement();
					String value = (String)headers.get(key);
					// Keys are ignored: every value is set as Body-Sign, and setHeader replaces
					// the previous one, so only the last value enumerated from the table is sent.
					httpPost.setHeader("Body-Sign", value);
				}
			}
			httpResponse = httpClient.execute(httpPost); //执行该请求，获取服务器端相应反馈信息
			// For a status other than 200, result stays null.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				//获取返回字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			// Wrapped as unchecked, so request's outer catch turns it into a null result.
			throw new RuntimeException(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 得到http的返回流
	 */
	private InputStream getResponseStream(HttpURLConnection connection) throws IOException
	{
		try {
			int responseCode = connection.getResponseCode();

			// 302 is accepted alongside 200, and its stream is read as the reply.
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_MOVED_TEMP)
				throw new IOException("connecting to the server error occurs," + //$NON-NLS-1$
						"response code = "+responseCode);  //$NON-NLS-1$
			inputStream = connection.getInputStream();
		}
		catch (IOException ioe)
		{
			// The stream is closed and the field cleared before the exception is rethrown to
			// request.
			try {
				if(inputStream != null)
					inputStream.close();
				inputStream = null;
			}
			catch (Exception x) {}
			throw ioe;
		}
		return inputStream;
	}

	/**
	 * 读取返回流数据
	 */
	private static String readAll(InputStream istream)
	{
		String data = null;
		if (istream != null){
			BufferedReader readerBuffer = null;
			try {
				StringBuffer info;
				// Uses the default charset and joins lines without their breaks, so "a\nb" becomes
				// "ab". Any read error gives null.
				readerBuffer = new BufferedReader(new InputStreamReader(istream));
				info = new StringBuffer();
				data = new String ();
				String line;
				while ((line = readerBuffer.readLine()) != null) {
					info.append(line);
				}
				data = info.toString();
			} catch (Exception e) {
				data = null;
			} finally {
				try {
					if (readerBuffer != null) {
						readerBuffer.close();
					} else {
						// Reached only when the reader was never built; closing the reader also
						// closes the stream.
						istream.close();
					}
				} catch (IOException ioe) {}
			}
		}
		return data;
	}

	private HttpURLConnection openConnection2(String url, Hashtable headers, byte[] postData, String... target) {
		OutputStream output = null;
		HttpURLConnection connection = null;
		url = (new StringBuilder("http://api.example:9988/")).append(url).toString(); //$NON-NLS-1$
		//指定了目标地址时使用该地址
		if(target !=null && target.length > 0){
			// An explicit target replaces the base-plus-path address entirely.
			url = target[0];
		}
		try {
			if(isUsingProxy()){  
				// isUsingProxy is checked again here, and the system default proxy host and port
				// are used.
				Proxy proxy = new Proxy(Proxy.Type.HTTP,new InetSocketAddress(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort()));  
				connection = (HttpURLConnection)new URL(url).openConnection(proxy); 
			}else{  
				connection = (HttpURLConnection)new URL(url).openConnection();  
			}  
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// This route declares an octet-stream body, while the HttpClient route declares JSON.
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if(headers != null){
				Enumeration em = headers.keys();
				while (em.hasMoreElements()) {
					String key = (String)em.nextElement();
					String value = (String)headers.get(key);
					connection.setRequestProperty("Body-Sign", value);
				}
			}
			// Writing the body here sends the request. The reply is read later by
			// getResponseStream.
			if(postData != null){
				connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
				output = connection.getOutputStream();
				output.write(postData, 0, postData.length);
			}
		}
		catch (Exception e) {
			// Any setup or write failure disconnects and returns null.
			if (connection != null) {
				connection.disconnect();
			}
			connection = null;
		}
		finally
		{
			try {
				if(output != null)
					output.close();
			}
			catch (IOException ioe) {}
		}
		return connection;
	}
	/**
	 * WIFI下不使用代理，否则存在默认代理时使用代理
	 */
	private boolean isUsingProxy() {        
		boolean useProxy = false;        

		// Wi-Fi never uses a proxy. On other networks, or with no active network, a non-null
		// default proxy host turns it on.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();  
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {   
			useProxy = false;   
		}else{  
			String proxyHost = android.net.Proxy.getDefaultHost();  
			if (proxyHost != null) {   
				useProxy = true;   
			}else{   
				useProxy = false;   
			}  
		}        

		return useProxy;   
	} 
}
