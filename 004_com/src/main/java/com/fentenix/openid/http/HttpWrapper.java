/*
 * Sends a URL-encoded form POST and returns the reply text. Any status other than 200 gives null,
 * while connection and I/O failures are thrown to the caller.
 */
package com.fentenix.openid.http;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 账户服务器的表单 POST
 */
public final class HttpWrapper {

	private static final int TIMEOUT = 30000;

	/**
	 * 以 UTF-8 表单提交参数，返回应答正文；HTTP 状态不是 200 时返回 null
	 */
	public String postByHttpClient(String url, List params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Object param : params) {
			NameValuePair pair = (NameValuePair) param;
			// Names and values are encoded as UTF-8, and a null value becomes empty: pairs (a, "x
			// y") and (b, null) give "a=x+y&b=".
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
					.append('=').append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// A non-200 reply returns before its body is read, and the finally block still
			// disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns a value of 0 or less, which for a non-empty buffer means
			// the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
