/*
 * Stand-in for the WeChat OpenSDK's pay request (the obfuscated vendor jar is not shipped): app id,
 * partner id, prepay id, nonce, timestamp, package, sign and extra data.
 */
package com.b.a.b.f;

public class a_2 {
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
	public String j;
}
