/*
 * Posts a JSON request body to a fixed service address plus the method name and wraps the reply in
 * a SignedResponse. send calls postBody, which builds a fresh DefaultHttpClient with 30-second
 * connect and read timeouts, executes the POST and keeps the HttpResponse in a field. send then
 * reads the Body-Sign header from that field, so the two calls must run in that order on the same
 * instance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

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

public final class HttpSender {
	private SignedResponse result;
	private HttpClient client;
	private HttpPost post = null;

	private HttpResponse response;

	public HttpSender() {
		client = null;
		post = null;
		result = null;
		this.response = null;
	}

	@SuppressWarnings("rawtypes")
	public final SignedResponse send(String method, String request, Hashtable header) throws IOException {
		String url = "http://pay-api.example:4888/" + method;

		int pos = url.indexOf("://");
		if (pos == -1) {
			throw new IllegalArgumentException(url + " is not an right http url,no '://'");
		} else {
			String schemeString = url.substring(0, pos);
			if (!schemeString.startsWith("http")) {
				throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");
			}
			String content = null;
			try {
				String str = "http://pay-api.example:4888/" + method;
				content = postBody(str, request, header);
				if (TextUtils.isEmpty(content)) {
					return null;
				}

				BaseResponse bp = new BaseResponse();
				bp.parse(content);

				// A reply whose command id is 32768 is wrapped without reading any signature
				// header.
				if (bp.getCommandId() == 32768) {
					SignedResponse r = new SignedResponse(content);
					r.setType(32768);
					return r;
				}
				// The first Body-Sign header of the stored response becomes the signature;
				// SignedResponse appends a space to it when it lacks one.
				String sign = response.getHeaders("Body-Sign")[0].getValue();
				result = new SignedResponse(sign, content);
			} catch (Exception e) {
				result = null;
				throw new IOException(e);
			}
			return result;
		}
	}

	@SuppressWarnings("rawtypes")
	private String postBody(String url, String request, Hashtable header) {
		post = new HttpPost(url);
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("charset", "UTF-8");
		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
		client = new DefaultHttpClient(httpParams);
		try {
			post.addHeader("Content-Type", "application/json");
			post.addHeader("charset", "UTF-8");

			StringEntity entity = new StringEntity(request.toString(), "UTF-8");
			post.setEntity(entity);

			// Each entry's value is written to the Body-Sign header and replaces the one before
			// it, so with several entries only the last one enumerated is sent; the keys are not
			// used as header names.
			if (header != null) {
				for (Enumeration e = header.keys(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					String value = (String) header.get(key);
					post.setHeader("Body-Sign", value);
				}

			}

			response = client.execute(post);

			String _return = null;
			// Non-200 statuses leave the body unread and return null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				_return = EntityUtils.toString(response.getEntity());
			}

			return _return;
		} catch (Exception e) {
		    throw new RuntimeException(e);
		} finally {
			// The client is shut down after every call, whether it succeeded or failed, since a
			// new one is built for each post.
			client.getConnectionManager().shutdown();
		}
	}
}
