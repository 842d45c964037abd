/*
 * Stand-in for the WeChat OpenSDK's response base (the obfuscated vendor jar is not shipped): its
 * error code (0 done, -2 cancelled) and its type (5 a pay response).
 */
package com.b.a.b.d;

public class b {
	public int a;
	private int type;

	public b(int type, int errorCode) {
		this.type = type;
		this.a = errorCode;
	}

	public int a() {
		return type;
	}
}
