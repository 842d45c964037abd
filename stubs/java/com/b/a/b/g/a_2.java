/*
 * Stand-in for the WeChat OpenSDK's API handle (the obfuscated vendor jar is not shipped). The
 * WeChat app is not on this device, so registering and sending a request fail, unless a test's own
 * call installs it: then the request is handed to WeChat (kept in sent), and WeChat's answer to the
 * app's callback screen (kept in answer) is an intent with the response's "type" (5, pay) and
 * "errCode": -2, the user cancelled, unless a test's own call (paid) has the user pay (0).
 */
package com.b.a.b.g;

import android.content.Intent;

public class a_2 {
	/** Whether WeChat is installed, in a version that pays: only a test's own call sets it. */
	public static boolean installed;

	/** Whether the user pays in WeChat: only a test's own call sets it. */
	public static boolean paid;

	/** The pay request last handed to WeChat. */
	public static com.b.a.b.f.a_2 sent;

	/** WeChat's answer to that request, for the app's callback screen. */
	public static Intent answer;

	private String appId;

	a_2(String appId) {
		this.appId = appId;
	}

	/** Registers the app id with WeChat. */
	public boolean a(String appId) {
		this.appId = appId;
		return installed;
	}

	/** Sends a pay request to WeChat. */
	public boolean a(com.b.a.b.f.a_2 request) {
		if (installed) {
			sent = request;
			answer = new Intent().putExtra("type", 5).putExtra("errCode", paid ? 0 : -2);
		}
		return installed;
	}

	/** Hands a response intent from WeChat to the handler. */
	public boolean a(Intent intent, b handler) {
		if (!intent.hasExtra("type")) {
			return false;
		}
		handler.a(new com.b.a.b.d.b(intent.getIntExtra("type", 0), intent.getIntExtra("errCode", 0)));
		return true;
	}

	/** Whether the WeChat app is installed. */
	public boolean a() {
		return installed;
	}

	/** Whether the installed WeChat supports pay. */
	public boolean b() {
		return installed;
	}
}
