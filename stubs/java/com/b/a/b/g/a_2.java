/*
 * Stand-in for the WeChat OpenSDK's API handle (the obfuscated vendor jar is not shipped). The
 * WeChat app is not on this device: registering and sending a request fail, and an incoming
 * intent carries no response, so no pay result ever arrives.
 */
package com.b.a.b.g;

import android.content.Intent;

public class a_2 {
	private String appId;

	a_2(String appId) {
		this.appId = appId;
	}

	/** Registers the app id with WeChat. */
	public boolean a(String appId) {
		this.appId = appId;
		return false;
	}

	/** Sends a pay request to WeChat. */
	public boolean a(com.b.a.b.f.a_2 request) {
		return false;
	}

	/** Hands a response intent from WeChat to the handler. */
	public boolean a(Intent intent, b handler) {
		return false;
	}

	/** Whether the WeChat app is installed. */
	public boolean a() {
		return false;
	}

	/** Whether the installed WeChat supports pay. */
	public boolean b() {
		return false;
	}
}
