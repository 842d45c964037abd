/*
 * Appends one line per call to a log file in a hidden folder on external storage, and does nothing
 * when that storage is not mounted. Each line is a bracketed timestamp, a level letter, then the
 * tag and the message separated by pipes. Any I/O failure is swallowed, so logging never throws to
 * the caller.
 */
package com.fentenix.fastpay.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {
	
	/**
	 *  创建相关文件
	 */
	public static void write(int level, Object host, String msg) {
		// The tag is a String host as given, otherwise the class name after the last dot, e.g.
		// com.example.Foo gives Foo; host must not be null since this runs outside the try.
		String tag = null;
		if (host instanceof String) {
			tag = host.toString();
		} else {
			Class clazz = host.getClass();
			String name = clazz.getName();
			String[] splits = name.split("\\.");
			tag = splits[splits.length - 1];//获取类名
		}
		//检查SDCard是否装载
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		BufferedWriter bw = null;
		try {
			File file = Environment.getExternalStorageDirectory();
			File logDir = new File(file.getAbsolutePath()+File.separator+".fastpay");
			File logFile = new File(file.getAbsolutePath() + File.separator + ".fastpay"+File.separator+"fastpay.log");
			// A newly made folder also gets an empty .nomedia file; a failure there is only
			// printed, and the log file is still created.
			if(!logDir.exists()){//Sdcard中文件夹和文件都不存在
				logDir.mkdir();
				try{
				File nomedia = new File(logDir, ".nomedia");
				nomedia.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				logFile.createNewFile();
			}
			else if(!logFile.exists()){//Sdcard中仅文件夹存在
				logFile.createNewFile();//文件夹中创建相关文件
			}
			// Opened in append mode so earlier entries are kept.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
			SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");
			bw.write(format.format(new Date()));
			String lv = "";
			// A level other than these five leaves lv empty, so the line holds only the timestamp.
			switch (level) {
			case Log.VERBOSE: {
				lv = "[V]";
				lv += "|" + tag + "|" + msg;
				break;
			}
			case Log.DEBUG: {
				lv = "[D]";
				lv += "|" + tag + "|" + msg;
				break;
			}
			case Log.INFO: {
				lv = "[I]";
				lv += "|" + tag + "|" + msg;
				break;
			}
			case Log.WARN: {
				lv = "[W]";
				lv += "|" + tag + "|" + msg;
				break;
			}
			case Log.ERROR: {
				lv = "[E]";
				lv += "|" + tag + "|" + msg;
				break;
			}
			}
			bw.write(lv);
			bw.write('\n');
			bw.flush();
			bw.close();
		} catch (Exception e) {
			// ignore
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
