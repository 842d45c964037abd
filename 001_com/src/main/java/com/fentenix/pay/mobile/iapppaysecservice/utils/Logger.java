package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/**
 * 日志工具：调用方或传一条消息，或传 (类名, 方法名, 内容) 三段；各段以空格连接后写入 android 日志。
 */
public final class Logger {

    private static final String TAG = "FentenixPay";

    private Logger() {
    }

    public static void log(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void logEvent(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void logTagged(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void info(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void logDebug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void debug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void d(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void logWarn(Object... parts) {
        Log.w(TAG, join(parts));
    }

    public static void warn(Object... parts) {
        Log.w(TAG, join(parts));
    }

    public static void logError(Object... parts) {
        Log.e(TAG, join(parts));
    }

    public static void error(Object... parts) {
        Log.e(TAG, join(parts));
    }

    /** 日志中只留首尾各两位，其余以 * 代替，密钥等敏感值不原样写入日志。 */
    public static String mask(String value) {
        if (value == null || value.length() <= 4) {
            return "****";
        }
        StringBuilder sb = new StringBuilder(value.substring(0, 2));
        for (int i = 4; i < value.length(); i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - 2)).toString();
    }

    public static String maskValue(String value) {
        return mask(value);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
