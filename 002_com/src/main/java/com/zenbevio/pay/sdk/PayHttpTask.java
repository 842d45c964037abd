/*
 * An abstract AsyncTask base for the pay requests. It supplies the shared base URL and turns the
 * reply text into a JSONObject.
 */
package com.zenbevio.pay.sdk;

import android.os.AsyncTask;

import com.zenbevio.pay.sdk.util.ByteCodec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayHttpTask extends
		AsyncTask<Void, Integer, JSONObject> {

	protected final static String baseUrl = new String(ByteCodec.decode(""));

	/**
	 * The two failure markers and the normal reply go through different parses; a JSONException
	 * from either one returns null.
	 */
	protected JSONObject parseResponse(String rsp) {
		JSONObject jsonObject = null;
		try {
			if ("ConnectTimeout".equals(rsp)||
				"CONN_FAIL".equals(rsp))
				jsonObject = new JSONObject("");
			else
				jsonObject = new JSONObject(rsp);
		} catch (JSONException e) {
			return null;
		}
		return jsonObject;
	}
}
