/*
 * Appends debug lines to <external root>/.appchina_n/outdebuginfo.log, gated by a switch file
 * named outdebug in that folder. Every logging entry point calls isDebugEnabled and then
 * writeToFile, either directly or through log or debug. The overloads differ only in whether a tag
 * and method name are passed. abbreviate and mask shorten values for log text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 客户端调试日志类
 * 
 * 
 */
public class LogUtil {

	public static void log(String tag, String method, String biz) {
		if (!isDebugEnabled()) {
			return;
		}
		// The fixed version label is joined straight onto biz with no separator.
		writeToFile(tag, method, "版本号：3.3.5_1.0" + biz);
	}

	/**
	 * 检测调试模式是否开启
	 * 
	 * @return true-开启，false-关闭
	 */
	private static boolean isDebugEnabled() {
		// 检测sd卡是否挂载
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// When the folder is missing, the first check only creates it and reports disabled.
			// Logging starts once an outdebug file exists in that folder.
			File fileDir = null; // 文件目录
			File logDir = null; // 日志目录
			File outdebug = null; // 调试模式开关
			File outdebugInfoFile = null; // 日志文件

			try {
				fileDir = Environment.getExternalStorageDirectory(); // 获取sd卡根目录
				logDir = new File(fileDir.getAbsolutePath() + File.separator + ".appchina_n"); // 获取日志目录
				outdebug = new File(fileDir.getAbsolutePath() + File.separator + ".appchina_n"
						+ File.separator + "outdebug"); // 获取调试模式开关文件
				outdebugInfoFile = new File(fileDir.getAbsolutePath() + File.separator
						+ ".appchina_n" + File.separator + "outdebuginfo.log"); // 获取日志文件

				// 不存在日志目录则新建日志目录
				if (!logDir.exists()) {
					logDir.mkdir();
					return false;
				}

				// 检测调试模式开关文件是否存在
				if (outdebug.exists()) {
					return true; // 存在，则可以输出日志文件
				}
				// 不存在，则删除输出日志文件
				else {
					// 判断是否有输出日志文件
					if (outdebugInfoFile.exists()) {
						// With the switch file absent, any old log is deleted, so the log file
						// exists only while debugging is on.
						outdebugInfoFile.delete(); // 删除输出日志文件
					}
					return false;
				}
			} catch (Exception e) {
				// Any failure while checking the files counts as disabled.
				return false;
			}
		}

		// When storage is not mounted this reports enabled, but writeToFile checks the mount state
		// again and writes nothing, so the call has no effect.
		return true; // sd卡未挂载时返回开启
	}

	/**
	 * 写到文件里面
	 * 
	 * @param tag
	 *            类名
	 * @param method
	 *            方法名称或者描述
	 * @param msg
	 *            描述信息
	 */
	private static void writeToFile(String tag, String method, String msg) {
		// 检测sd卡是否挂载
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File fileDir = null; // 文件目录
			File logDir = null; // 日志目录
			File outdebugInfoFile = null;// 日志文件

			try {
				fileDir = Environment.getExternalStorageDirectory(); // 获取sd卡根目录
				logDir = new File(fileDir.getAbsolutePath() + File.separator + ".appchina_n"); // 获取日志目录
				// 新建保存存放日志文件
				outdebugInfoFile = new File(fileDir.getAbsolutePath() + File.separator
						+ ".appchina_n" + File.separator + "outdebuginfo.log"); // 获取日志文件

				// 不存在日志目录
				if (!logDir.exists()) {
					logDir.mkdir(); // 新建该文件目录

					// If mkdir failed, createNewFile throws into the empty catch below and the
					// line is dropped silently.
					outdebugInfoFile.createNewFile(); // 创建日志文件
				}
				// 存在文件目录，判断是否存在日志文件
				else {
					// 判断是否存在日志文件
					if (!outdebugInfoFile.exists()) {
						outdebugInfoFile.createNewFile(); // 创建日志文件
					}
				}

				// 获取当前日期时间，格式为yyyy-mm-dd hh:mm:ss
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date nowDate = new Date();
				String now = sdf.format(nowDate);

				// 获取要写的文本
				String text = "";
				if (TextUtils.isEmpty(msg)) {
					// The line is the timestamp, four spaces, then tag---method, with ---msg added
					// when msg is non-empty. debug("x") has an empty tag and method, so it
					// produces "<time>    ------" followed by the version label and "x".
					text = now + "    " + tag + "---" + method + "\r\n";
				} else {
					text = now + "    " + tag + "---" + method + "---" + msg + "\r\n";
				}

				// 将文本写入日志文件
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(outdebugInfoFile, true)));
				out.write(text);
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取msg的前7个字符- log
	 * 
	 * @param msg msg
	 * 
	 * @return String msg的前7个字符，如果msg为空则返回"msg is null"
	 */
	public static String abbreviate(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// For example, "abcdefghij" gives "abcdefg" and "abc" is returned unchanged. A null or
			// empty msg returns the literal "msg is null".
			return msg.length() > 7 ? msg.substring(0, 7) : msg;
		}
		return "msg is null";
	}

	public static void debug(String msg) {
		if (!isDebugEnabled()) {
			return;
		}
		// debug, info and warn build identical lines, with no level marker.
		writeToFile("", "", "版本号：3.3.5_1.0" + msg);
	}

	public static void info(String msg) {
		if (!isDebugEnabled()) {
			return;
		}
		writeToFile("", "", "版本号：3.3.5_1.0" + msg);
	}

	public static void warn(String msg) {
		if (!isDebugEnabled()) {
			return;
		}
		writeToFile("", "", "版本号：3.3.5_1.0" + msg);
	}

	public static void log(String msg) {
		debug(msg);
	}

	public static void trace(String tag, String method, String biz) {
		log(tag, method, biz);
	}

	public static void debug(String tag, String method, String biz) {
		log(tag, method, biz);
	}

	public static void info(String tag, String method, String biz) {
		log(tag, method, biz);
	}

	public static void logMethod(String tag, String method, String biz) {
		log(tag, method, biz);
	}

	public static void debugMessage(String msg) {
		debug(msg);
	}

	/**
	 * Hides a secret written to the log: keeps its first three characters.
	 */
	public static String mask(String secret) {
		if (TextUtils.isEmpty(secret)) {
			return "msg is null";
		}
		// For example, "abcdef" gives "abc****", but a value of three or fewer characters gives
		// only "****". A null or empty value gives "msg is null".
		return (secret.length() > 3 ? secret.substring(0, 3) : "") + "****";
	}

}
