/*
 * Routes each log call by LogConfig.target: SOCKET goes only to LogDumper, FILE only to
 * FileLogger, LOGCAT only to android.util.Log, and ALL to all three in that order. A null host
 * drops the message, and the level passes through unchanged to every sink.
 */
package com.fentenix.fastpay.log;

import android.util.Log;

import com.fentenix.fastpay.util.StringUtils;

public final class Logger {
	public static void debug(Object host, String msg) {
		print(Log.DEBUG, host, msg);
	}

	public static void error(Object host, String msg) {
		print(Log.ERROR, host, msg);
	}

	public static void info(Object host, String msg) {
		print(Log.INFO, host, msg);
	}

	public static void verbose(Object host, String msg) {
		print(Log.VERBOSE, host, msg);
	}

	private static void print(int level, Object host, String msg) {

		if (host == null) {
			return;
		}

		// Whatever StringUtils.isEmpty flags is replaced by an empty string, so no sink receives a
		// null message.
		if (StringUtils.isEmpty(msg)) {
			msg = "";
		}

		if (LogConfig.target == LogConfig.LogTarget.SOCKET) {
			LogDumper.dump(host);
			return;
		}

		if (LogConfig.target == LogConfig.LogTarget.FILE) {
			FileLogger.write(level, host, msg);
			return;
		}

		if (LogConfig.target == LogConfig.LogTarget.ALL) {
			LogDumper.dump(host);
			FileLogger.write(level, host, msg);
		}
		String tag = null;
		if (host instanceof String) {
			tag = host.toString();
		} else {
			Class clazz = host.getClass();
			String name = clazz.getName();
			String[] splits = name.split("\\.");
			tag = splits[splits.length - 1];
		}
		Log.println(level, tag, msg);
	}
}
