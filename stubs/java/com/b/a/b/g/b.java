/*
 * Stand-in for the WeChat OpenSDK's event handler (the obfuscated vendor jar is not shipped).
 */
package com.b.a.b.g;

public interface b {
	/** A response from WeChat. */
	void a(com.b.a.b.d.b response);
}
