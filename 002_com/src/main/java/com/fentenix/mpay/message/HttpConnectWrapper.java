/*
 * Sends a request string by HTTP POST and wraps the reply in an HttpPkg. httpPost picks a
 * transport from isWap: the Apache HttpClient path when the active network is not Wi-Fi or there
 * is none, and otherwise HttpURLConnection through getConnection, getHttpContent and
 * getStreamString. Each reply is parsed as a BaseResponse. Command 32768 returns a package built
 * from the body alone; any other command pairs the body with the "Body-Sign" response header. The
 * helpers pass httpConn, httpResponse, is and mHttpPkg through instance fields, so calls on one
 * instance share that state.
 */
package com.fentenix.mpay.message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.tools.LogUtil;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConnectWrapper 
{
	public static final String TAG = "HTTP_CONNECT_WRAPPER";
	/**
	 * Both timeouts are in milliseconds; 20000 is 20 seconds and is used by both HTTP libraries.
	 */
	public static final int HTTP_CONNECT_TIMEOUT = 20000;
	public static final int HTTP_READ_TIMEOUT = 20000;

	private HttpURLConnection httpConn = null;
	private InputStream is = null;
	private HttpPkg mHttpPkg = null;
	/**
	 * Static, so every instance shares it. httpPost sets it before getConnection, which builds its
	 * address from it.
	 */
	private static String URL;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private HttpResponse httpResponse = null;
	
	
	/**
	 * Only the values of header are sent, each under the name "Body-Sign"; the keys are not used.
	 * Failures inside the try are logged rather than thrown, and the method then returns whatever
	 * mHttpPkg holds.
	 */
	public HttpPkg httpPost(String url_path, String reqData, Hashtable header, int commandId)
			throws IOException 
	{
		HttpPkg httpPkg = null;
		String result = null;
		boolean isWap = isWap();
		URL = "http://payment.example:8084/";

		// This runs before the try, so an IllegalArgumentException from the URL check reaches the
		// caller.
		isLegalHttpUrl(URL + url_path);		
		try
		{
			if(isWap){
				result = postByHttpClient(URL + url_path, reqData, header);
			}else{
				// The body is encoded as UTF-8 and written inside getConnection, before
				// getHttpContent reads the status code.
				httpConn = getConnection(url_path, header, reqData.getBytes(HTTP.UTF_8));
				InputStream input = getHttpContent(httpConn);

				if (httpConn == null) {
					return null;
				}
				result = getStreamString(input);
				if (input != null) {
					input.close();
				}
			}

			// The reply is parsed first, only to read its CommandID.
			BaseResponse baseResp = new BaseResponse();
			baseResp.parseJson(result);
			// Replies with command 32768 are returned at once, without reading the Body-Sign
			// header.
			if (32768 == baseResp.CommandID) {
				httpPkg = new HttpPkg(result);
				httpPkg.setCommandID(32768);
				return httpPkg;
			}
			String strBosyHeader;
			if(isWap){
				// httpResponse was set by postByHttpClient. If the header is missing, indexing [0]
				// throws, and the catch below handles it.
				strBosyHeader = httpResponse.getHeaders("Body-Sign")[0].getValue();
			}else{
				strBosyHeader = httpConn.getHeaderField("Body-Sign");
			}
			mHttpPkg = new HttpPkg(strBosyHeader, result);
		}catch(Exception e){
			LogUtil.e(e.toString(), e.toString());
			try{
				if (httpConn != null) {
					httpConn.disconnect();
				}
			}catch (Exception e2){
				LogUtil.e(e.toString(), e.toString());
			}finally {
				if (httpConn != null) {
					httpConn.disconnect();
				}
				httpConn = null;
			}
		}finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		return mHttpPkg;
	}


    @SuppressWarnings({ "unchecked", "deprecation" })
	private String postByHttpClient(String url, String reqData, Hashtable header){
    	String result = null;
    	LogUtil.d(TAG, "url===>" + url);
    	httpPost = new HttpPost(url);
    	HttpParams httpParams = new BasicHttpParams();
    	httpParams.setParameter("charset", HTTP.UTF_8);
    	HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_CONNECT_TIMEOUT);
    	HttpConnectionParams.setSoTimeout(httpParams, HTTP_READ_TIMEOUT);
    	httpClient = new DefaultHttpClient(httpParams);
    	try{
    		httpPost.addHeader(HTTP.CONTENT_TYPE,"application/json");
    		httpPost.addHeader("charset",HTTP.UTF_8);
    		StringEntity requestBody = new StringEntity(reqData.toString(), HTTP.UTF_8);
    		httpPost.setEntity(requestBody);
        	if(header != null){
          		 Enumeration enumeration = header.keys();  
          		 while (enumeration.hasMoreElements()) { 
          		   String key = (String) enumeration.nextElement();  
          		   String value = (String) header.get(key); 
          		   httpPost.setHeader("Body-Sign", value);
          		 }
           }
        	httpResponse = httpClient.execute(httpPost);  
            // For any other status result stays null and is still returned to httpPost.
            if(httpResponse.getStatusLine().getStatusCode() == 200){
       	       result = EntityUtils.toString(httpResponse.getEntity());
            }
    	}catch (Exception e) {
    		LogUtil.e(e.toString(), e.toString());
    		throw new RuntimeException(e);
    	}finally {
    		httpClient.getConnectionManager().shutdown();
    	}
    	return result;
    }

	/**
	 * Accepts status 200 or 302 and keeps the stream in the field is. Any other code throws an
	 * IOException after closing and clearing is.
	 */
	public InputStream getHttpContent(HttpURLConnection urlConnection)
			throws IOException 
	{
		try {
			int responseCode = urlConnection.getResponseCode();
			if ((responseCode == HttpURLConnection.HTTP_OK)
					|| (responseCode == 302))
					is = urlConnection.getInputStream();
				else
					throw new IOException(
							"connecting to the server error occurs,response code = "
									+ responseCode);
		} catch (IOException e) {
			LogUtil.e(e.toString(), e.toString());
			try {
				if (is != null) {
					is.close();
				}
				is = null;
			} catch (Exception e2) {
				LogUtil.e(e.toString(), e.toString());
			}
			 // Rethrown so the caller's catch block handles the error.
			 throw e;
		}
		
		return is;
	}
	
	
	
	/**
	 * Lines are joined without separators, so "a\nb" becomes "ab". Returns null for a null stream
	 * or when reading fails.
	 */
	public static String getStreamString(InputStream ips) 
	{
		if( ips != null ) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(ips, HTTP.UTF_8));
				StringBuffer buf = new StringBuffer();
				String line = new String("");
				while ((line = reader.readLine()) != null) {
					if(line != null){
						buf.append(line);
					}
				}
				return buf.toString();
			} catch (Exception e) {
				LogUtil.e(e.toString(), e.toString());
			}

		}
		return null;
	}
	


	/**
	 * The optional url argument replaces URL + url_path; httpPost passes none. Errors are logged,
	 * and the connection is still returned, or null if opening it failed.
	 */
	private HttpURLConnection getConnection(String url_path, Hashtable header, byte[] data, String... url) {
		HttpURLConnection urlConnection = null;
		OutputStream output = null;
		String uri = URL + url_path;
		if(url!=null && url.length>0){
			uri =url[0];
		}
		try {
			// For non-Wi-Fi networks, the request goes through the platform's default proxy host
			// and port.
			if (isWap()) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				URL url2 = new URL(uri);
				urlConnection = (HttpURLConnection) url2.openConnection(proxy);
			} else {
				URL url2 = new URL(uri);
				urlConnection = (HttpURLConnection) url2.openConnection();
			}
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty(HTTP.CONTENT_TYPE, "application/octet-stream");
			urlConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			urlConnection.setReadTimeout(HTTP_READ_TIMEOUT);
			if(header != null){
         		 Enumeration enumeration = header.keys();  
         		 while (enumeration.hasMoreElements()) { 
         		   String key = (String) enumeration.nextElement();  
         		   String value = (String) header.get(key); 
         		   urlConnection.setRequestProperty("Body-Sign", value);
         		 }
          }
			if (data != null) {
				// The length is the UTF-8 byte count, e.g. 10 bytes gives "10".
				urlConnection.setRequestProperty("Content-Length", Integer.toString(data.length));
				output = urlConnection.getOutputStream();
				output.write(data, 0, data.length);
			}
		} catch (Exception e) {
			LogUtil.e(e.toString(), e.toString());
			e.printStackTrace();
		} finally {
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					LogUtil.e(e.toString(), e.toString());
				}
		}
		return urlConnection;
	}
	
	/**
	 * Returns true for any non-Wi-Fi network and also when there is no active network. It reads
	 * SdkMain's appContext, which must be set before use.
	 */
	private boolean isWap(){
		ConnectivityManager connectMgr = (ConnectivityManager) SdkMain.getInstance().appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return false;
			} 
		}
		return true;
	}
	
	public static void isLegalHttpUrl(String urlstr) {
		LogUtil.d(TAG, "url===>" + urlstr);
		if (urlstr.indexOf("://")==-1) {
			throw new IllegalArgumentException(urlstr + " is not an right http url,no '://'");
		}
		
		if (!urlstr.startsWith("http")) {
			throw new IllegalArgumentException(urlstr + " is not an right http url,no \"http\"");
		}
	}

	
}
