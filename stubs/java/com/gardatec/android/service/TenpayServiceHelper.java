/*
 * Stand-in for the Tenpay service app's client helper (the service app and its SDK are not
 * shipped). It looks the service app up like the real helper; a pay call does not pay: the reply
 * posted to the caller's handler is the service's "user cancelled" status, 66200003, unless a
 * test's own call (paid) has the user pay: status 0.
 */
package com.gardatec.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayServiceHelper {

	/** The package of the Tenpay service app. */
	public static final String SERVICE_PACKAGE = "com.gardatec.android.service";

	/** The parameters of the last pay call, as the caller handed them. */
	public static Map<String, String> asked;

	/** Set by a test's own call: the user pays in the service app. */
	public static boolean paid;

	private final Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	/** The real helper downloads and installs the service app; here there is none to install. */
	public void installTenpayService() {
		android.util.Log.w("TenpayServiceHelper", "the Tenpay service app is not available to install");
	}

	public boolean isTenpayServiceInstalled() {
		try {
			context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Answers on handler with message what: JSON {statusCode, info, result}. */
	public void pay(Map<String, String> params, Handler handler, int what) {
		asked = params;
		JSONObject reply = new JSONObject();
		try {
			reply.put("statusCode", paid ? "0" : "66200003");
			reply.put("info", paid ? "paid" : "user cancelled");
			reply.put("result", "token_id=" + params.get("token_id"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.obtainMessage(what, reply.toString()).sendToTarget();
	}
}
