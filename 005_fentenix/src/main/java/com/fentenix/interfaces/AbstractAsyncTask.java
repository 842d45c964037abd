/*
 * Subclasses supply doRequest, which doInBackground runs on a background thread. Any exception is
 * logged and turned into a result by onFailure. onPostExecute hands either result to the Callback
 * on the main thread. The static request and postJson helpers block on the network, so they belong
 * inside doRequest.
 */
package com.fentenix.interfaces;

import android.os.AsyncTask;

import com.fentenix.interfaces.network.framwork.ABSHeader;
import com.fentenix.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在后台线程请求服务器，结果交给主线程上的 Callback。
 */
public abstract class AbstractAsyncTask extends AsyncTask<Void, Void, Object> {

	public interface Callback {
		void onCallback(Object result);
	}

	private final Callback callback;

	protected AbstractAsyncTask(Callback callback) {
		this.callback = callback;
	}

	/** 后台线程上执行的请求 */
	protected abstract Object doRequest() throws Exception;

	/** 请求失败时交给 Callback 的结果 */
	protected Object onFailure(Exception e) {
		// By default a failure reaches the Callback as null; override to send an error object
		// instead.
		return null;
	}

	@Override
	protected final Object doInBackground(Void... params) {
		try {
			return doRequest();
		} catch (Exception e) {
			LogUtil.e("request failed " + e);
			return onFailure(e);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onCallback(result);
		}
	}

	/** 向收银台服务器发送命令：{"Header":{...},"Body":{...}} */
	public static JSONObject request(String cmd, JSONObject body) throws IOException, JSONException {
		// Example: cmd "order" posts {"Header":{...,"CmdID":"order"},"Body":body} to ABSHeader.URL
		// + "order".
		JSONObject json = new JSONObject().put("Header", ABSHeader.toJson(cmd)).put("Body", body);
		return postJson(ABSHeader.URL + cmd, json);
	}

	public static JSONObject postJson(String url, JSONObject json) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException, which doInBackground passes to
			// onFailure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return new JSONObject(buf.toString("UTF-8"));
		} finally {
			// Disconnects in finally, so the connection is released on error paths too.
			conn.disconnect();
		}
	}
}
