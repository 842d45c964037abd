/*
 * Compile-time choice of Logger's outputs; ALL selects dumper, file and logcat together.
 */
package com.fentenix.fastpay.log;

public final class LogConfig {
	
	public enum LogTarget {
		FILE,
		LOGCAT,
		SOCKET,
		ALL
	}
	public static final LogTarget target = LogTarget.ALL;
}
