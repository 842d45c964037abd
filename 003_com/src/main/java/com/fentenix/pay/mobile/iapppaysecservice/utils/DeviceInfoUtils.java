/*
 * Gathers device, network and hardware facts on Android and keeps small flag strings in files.
 * Identity values (IMEI, subscriber id, Android ID, Wi-Fi MAC, a CPU serial read from
 * /proc/cpuinfo) feed getDeviceCode, which hashes them through DesProxy.md5Hex into one device
 * code. Flags live in one of two places: a .fentenix directory on external storage or the app's
 * private file area. readFlag and writeFlag choose between them by the mount state at call time,
 * so a value written while storage was unmounted is not found by a later read while it is mounted,
 * and the reverse. The other static helpers format timestamps, flatten collections, report
 * hardware sizes and gzip text, sharing no state.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class DeviceInfoUtils {
	private static final String TAG = DeviceInfoUtils.class.getSimpleName();

	/**
	 * Returns TelephonyManager's value as is, which may be null; getOperatorName treats null and
	 * empty alike.
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getSubscriberId();
	}

	public static String getSimSerialNumber(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getSimSerialNumber();
	}

	/**
	 * Posts a notification titled with the app label and showing msg, using the app icon.
	 */
	public static void showNotification(Context context, String msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		int icon = context.getApplicationInfo().icon;
		Intent intent = new Intent();
		notification = new Notification(icon, msg, System.currentTimeMillis());

		// The intent is empty, and the request code and flags are both zero.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, context.getString(context.getApplicationInfo().labelRes), msg, pendingIntent);

		// A new random id per call posts each message as a separate notification instead of
		// replacing the previous one, unless two ids happen to match.
		manager.notify(randomNotificationId(), notification);
	}

	/**
	 * getImei returns "" rather than null, so the choice depends on whether two reads of the IMEI
	 * agree. If they agree the hash covers IMEI + Android ID + MAC; otherwise the CPU serial takes
	 * the IMEI's place. Empty parts simply drop out of the concatenation.
	 */
	public static String getDeviceCode(Context context) {
		String temIMEI = getImei(context);
		if ((temIMEI != null && temIMEI.equals(getImei(context))) || (temIMEI == null && getImei(context) == null)) {
			return DesProxy.md5Hex(getImei(context) + getAndroidId(context) + getMacAddress(context));
		} else {
			return DesProxy.md5Hex(getCpuSerial() + getAndroidId(context) + getMacAddress(context));
		}
	}

	/**
	 * 生成随机的notificationId
	 * 
	 * @return
	 */
	private static int randomNotificationId() {
		int[] ints = { -1, 1 };
		try {
			// The cast applies before the sign is chosen: a random 0.5 gives 1073741823, and
			// (int)(random * 2) picks index 0 or 1, giving -1073741823 or 1073741823.
			return (int) (Math.random() * Integer.MAX_VALUE) * ints[(int) (Math.random() * ints.length)];
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Returns the fixed sixteen-character default when no Serial line is found or reading fails.
	 */
	private static String getCpuSerial() {
		String retvalue = "0000000000000000";
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String str;
			int i = 1;
			// Scans at most 99 lines, since i starts at 1 and must stay below 100.
			while (i < 100 && (str = input.readLine()) != null) {
				if (str.indexOf("Serial") >= 0) {
					// Keeps the text after the first colon, trimmed, so "Serial : 00ab12" yields
					// "00ab12".
					retvalue = str.substring(str.indexOf(":") + 1, str.length());
					retvalue = retvalue.trim();
					break;
				}
				i++;
			}
		} catch (IOException e) {
			LogUtil.log(e.toString());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return retvalue;
	}

	/**
	 * Maps a null device id to "", so callers never see null.
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			return "";
		} else {
			return imei;
		}
	}

	public static String getAndroidId(Context context) {
		String string = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (string == null) {
			return "";
		}
		return string;
	}

	/**
	 * Yields "" when there is no Wi-Fi service, no connection info or no address.
	 */
	public static String getMacAddress(Context context) {
		String string = "";
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (null != wifiInfo) {
			string = wifiInfo.getMacAddress();
		}
		if (string == null) {
			return "";
		} else {
			return string;
		}
	}

	/**
	 * Only a 14-character input is reformatted, taking characters 0–8: "12345678901234" becomes
	 * "1234-56-78". null, "" and any other length come back unchanged.
	 */
	public static String formatDate(String date) {
		if (date == null || "".equals(date)) {
			return date;
		}
		if(date.length()==14){
			StringBuffer formatString = new StringBuffer();
			formatString.append(date.substring(0,4)).append("-")
			             .append(date.substring(4,6)).append("-")
			             .append(date.substring(6,8));
			return formatString.toString(); 
		}
		return date;
	}

	/**
	 * Uses characters 8–14 of a 14-character input: "12345678901234" becomes "90:12:34". Other
	 * inputs return unchanged.
	 */
	public static String formatTime(String time) { 
		if (time == null || "".equals(time)) {
			return time;
		}
		if(time.length()==14){
			StringBuffer formatString = new StringBuffer();
			formatString.append(time.substring(8,10)).append(":")
			             .append(time.substring(10,12)).append(":")
			             .append(time.substring(12,14));
			return formatString.toString();
		}
		return time;
	}

	/**
	 * Classifies by subscriber-id prefix, checked in order: "" for a missing id, then the three
	 * fixed labels, and "unknown" when no prefix matches.
	 */
	public static String getOperatorName(Context context) {
		String subscriberId = getSubscriberId(context);
		if (TextUtils.isEmpty(subscriberId)) {
			return "";
		}

		boolean isMobile = !TextUtils.isEmpty(subscriberId) && (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007"));
		if (isMobile) {
			return "mobile";
		}

		boolean isUnicom = !TextUtils.isEmpty(subscriberId) && subscriberId.startsWith("46001");
		if (isUnicom) {
			return "unicom";
		}

		boolean isTelecom = !TextUtils.isEmpty(subscriberId) && subscriberId.startsWith("46003");
		if (isTelecom) {
			return "telecom";
		}

		return "unknown";
	}

	/**
	 * 
	 * isNetworkConnected:(判断网络是否连接). <br/>
	 * <br/>
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself connected. A null active
		// network gives false.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		return false;
	}

	/**
	 * Entries are written as key:value with no separator between them and no set order, so {a=1,
	 * b=2} may give "[a:1b:2]". Every value must be non-null because toString is called on it. A
	 * null or empty map gives "".
	 */
	public static String mapToString(HashMap hashMap){
		if(hashMap!=null&&hashMap.size()!=0){
			StringBuffer stringBuffer = new StringBuffer("[");
			for(Object key:hashMap.keySet()){
				stringBuffer.append(key);
				stringBuffer.append(":");
				stringBuffer.append(hashMap.get(key).toString());
			}
			stringBuffer.append("]");
			return stringBuffer.toString();
		}
		return "";
	}

	public static String listToString(ArrayList arrayList) {
		if (arrayList != null && arrayList.size() != 0) {
			StringBuffer stringBuffer = new StringBuffer("[");
			for (Object str : arrayList) {
				// Every element, including the last, is followed by "~": ["x", "y"] gives
				// "[x~y~]".
				stringBuffer.append(str.toString() + "~");
			}
			stringBuffer.append("]");
			return stringBuffer.toString();
		}
		return "";
	}

	/**
	 * 将.userflag这个标志位写到外部存储设备
	 * 
	 * @param flag
	 *            .userflag的值
	 */
	public static void writeUserFlag(String flag) {
		// Always targets external storage; when it is not mounted nothing is written.
		writeExternalFile(flag, ".userflag");
	}

	/**
	 * Writes to <external root>/.fentenix/<fileName>, creating the directory if needed and
	 * overwriting existing content; does nothing when storage is not mounted, and failures are
	 * swallowed.
	 */
	private static void writeExternalFile(String flag, String fileName) {
		// 判断SDcard是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileOutputStream out = null;
			try {
				File sdDir = null;
				sdDir = Environment.getExternalStorageDirectory();// 获取根目录
				// mkdir creates only this one level under the external root.
				File appDir = new File(sdDir.getAbsolutePath() + File.separator + ".fentenix");
				File tmpFile = new File(sdDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator + fileName);

				// A new directory always needs the file created too; an existing directory only
				// needs it when the file is missing.
				if (!appDir.exists()) {
					appDir.mkdir();
					tmpFile.createNewFile();
				} else {
					if (!tmpFile.exists()) {
						tmpFile.createNewFile();
					}
				}

				// Opening without append replaces any earlier content. The bytes use the platform
				// default charset.
				out = new FileOutputStream(tmpFile);
				out.write(flag.getBytes());
				out.close();
			} catch (Exception e) {

			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * 将.iapppay这个标志位写入缓存
	 * 
	 * @param flag
	 */
	public static void writeFlagCache(String flag, Context context) {
		// Here .fentenix is a private file, not the external directory of the same name;
		// readFlagCache and deleteFlagDir act on this same file.
		writeInternalFile(flag, ".fentenix", context);
	}

	public static void writeInternalFile(String flag, String fileName, Context context) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE truncates an existing file, so the new flag replaces the old one.
			// Failures are only logged.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(flag.getBytes());
			out.close();
		} catch (Exception e) { 
			LogUtil.log("ToolUtils", "writeFlagFromCache()", e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 删除应用私有目录中指定名称的目录
	 * 
	 * @param name
	 * @param context
	 */
	public static void deleteCacheDir(String name, Context context) {
		File theDaFile = null;
		// getDir creates the directory when it is absent, so the exists check is normally true.
		// File.delete does not recurse, so the directory goes only if it is empty.
		theDaFile = context.getDir(name, Context.MODE_PRIVATE);
		if (theDaFile.exists()) {
			theDaFile.delete();
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void deleteUserFlag() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			// Removes only the .userflag file; the .fentenix directory is left in place.
			File tmpFile = new File(sdDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator + ".userflag");
			if (tmpFile.exists())
				tmpFile.delete();
		}
	}

	public static void deleteFlagDir(Context context) {
		File tmpDir = null;
		// Resolves the private file written by writeFlagCache.
		tmpDir = context.getFileStreamPath(".fentenix");
		if (tmpDir != null && tmpDir.exists()) {
			tmpDir.delete();
		}
	}

	/**
	 * 
	 * 读取缓存中的.iapppay文件
	 * 
	 * @param context
	 * @return
	 */
	public static String readFlagCache(Context context) {
		return readInternalFile(context, ".fentenix");
	}

	public static String readInternalFile(Context context, String fileName) {
		FileInputStream inputStream = null;
		try {
			// A missing file makes openFileInput throw, which ends in the null return below.
			inputStream = context.openFileInput(fileName);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			inputStream.close();
			outputStream.close();

			// Decodes all bytes read with the platform default charset; an empty file gives "".
			return outputStream.toString();
		} catch (Exception e) {

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		// null means the file could not be opened or read.
		return null;
	}

	public static String readUserFlag() {
		// Returns null when storage is unmounted, the file is missing or reading fails.
		return readExternalFile(".userflag");
	}

	/**
	 * Picks external storage whenever it is mounted, even if the value was stored internally
	 * earlier.
	 */
	public static String readFlag(Context context, String fileName) {
		if (isExternalStorageMounted()) {
			return readExternalFile(fileName);
		}
		return readInternalFile(context, fileName);
	}

	public static void writeFlag(Context context, String flag, String fileName) {
		if (isExternalStorageMounted()) {
			writeExternalFile(flag, fileName);
		} else {
			writeInternalFile(flag, fileName, context);
		}
	}

	private static String readExternalFile(String fileName) {
		// 判断SDcard是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileInputStream in = null;
			String code = "";

			try {
				File sdDir = null;
				sdDir = Environment.getExternalStorageDirectory();// 获取根目录
				// Reads from the same path that writeExternalFile writes to.
				File tmpFile = new File(sdDir.getAbsolutePath() + File.separator + ".fentenix" + File.separator + fileName);

				if (tmpFile.exists()) {
					in = new FileInputStream(tmpFile);
					InputStreamReader ir = new InputStreamReader(in);
					BufferedReader breader = new BufferedReader(ir);
					String rLine = "";
					// Non-blank lines are joined without separators, so "ab\n\ncd\n" reads as
					// "abcd".
					while ((rLine = breader.readLine()) != null) {
						if (rLine.trim().length() > 0) {
							code = code + rLine;
						}
					}

					in.close();
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}

			// "" here means the file exists but holds only blank lines.
			return code;
		}
		return null;
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param activity
	 * @return
	 */
	public static String getScreenResolution(Activity activity) {
		Display dp = activity.getWindowManager().getDefaultDisplay();
		// Built as width*height in pixels, e.g. "720*1280".
		String str = dp.getWidth() + "*" + dp.getHeight();

		return str;
	}

	/**
	 * 获取设备OS版本
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		return "Android " + android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
			// The manufacturer is added in front only when it is non-empty, e.g. "Maker Model".
			return Build.MANUFACTURER + " " + Build.MODEL;

		}
		return Build.MODEL;
	}

	/**
	 * 获取当前运行的cpu频率
	 * 
	 * @return
	 */
	public static String getCpuFrequency() {
		String frequency = "N/A";
		FileReader reader = null;
		try {
			// Only the first line of this file is used. If it cannot be opened or read, frequency
			// stays "N/A" and the parse below fails.
			reader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(reader);
			frequency = br.readLine().trim();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		long longFrequency = -1;
		try {
			longFrequency = Long.parseLong(frequency);
		} catch (Exception e) {
		}

		if (longFrequency != -1) {
			longFrequency = Long.parseLong(frequency);
			// Divides the raw number by 1,000,000: 1500000 formats as "1.5 GHz". A value of
			// exactly -1 is treated as unreadable and gives "N/A".
			return String.format("%2.1f GHz", longFrequency / 1000000.0F);
		} else {
			return "N/A";
		}
	}

	/**
	 * 获取cpu核心数
	 * 
	 * @return
	 */
	public static int getCpuCount() {
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {

				// Matches "cpu" plus one digit, so cpu0 to cpu9 count and names such as cpufreq or
				// cpu10 do not.
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}

				return false;
			}
		}

		try {
			File dir = new File("/sys/devices/system/cpu/");
			// listFiles returns null if the directory cannot be listed. The length access then
			// throws, and the catch below answers 1.
			File[] files = dir.listFiles(new CpuFilter());
			Log.d("cpu", "CPU Count: " + files.length);
			return files.length;
		} catch (Exception e) {
			Log.d("cpu", "CPU Count: Failed.");
			e.printStackTrace();
			// Failure is reported as one core, not zero.
			return 1;
		}
	}

	/**
	 * 获取运行内存的大小(MB)，读取失败时返回0
	 * 
	 * @return
	 */
	public static int getTotalMemory() {
		String memInfoPath = "/proc/meminfo";
		String firstLine;
		String[] arrayOfString;
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(memInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			firstLine = localBufferedReader.readLine();

			// Only the first line of /proc/meminfo is read, and its second whitespace-separated
			// field is taken.
			arrayOfString = firstLine.split("\\s+");

			// The field is read as kilobytes and turned into bytes. Only IOException is caught, so
			// a missing or non-numeric field throws to the caller.
			initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
			localBufferedReader.close();

		} catch (IOException e) {
		}
		// Bytes to MB: "MemTotal: 2048000 kB" gives 2048000 × 1024 / 1024 / 1024 = 2000.
		return (int) (initial_memory / 1024 / 1024);
	}

	/**
	 * 获取data分区的总空间(MB)
	 * 
	 * @return
	 */
	public static int getTotalStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		
		long tot = 0;
		// Block count times block size, in MB: 1,000,000 blocks of 4096 bytes gives 3906.
		tot = (totalBlocks * blockSize) / 1024 / 1024;
		return (int)tot;
	}

	public static String getAppVersionName(Context context) {
		String versionName = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.log("ToolUtils", "getAppVersionName() NameNotFoundException", e.toString());
		}
		// null when the package lookup fails.
		return versionName;
	}

	public static String getNetworkType(Context context) {
		String netType = "";
		NetworkInfo info = null;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = null;
			info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					// Mobile subtypes GPRS, EDGE and CDMA count as "2g"; every other mobile
					// subtype is reported as "3g".
					if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
							|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {

						netType = "2g";
					} else {
						netType = "3g";
					}
				} else {
					// Any other connection type is returned as its numeric type code, e.g. "9".
					netType = info.getType() + "";
				}
			} else {
				// No active network, or one that is not available, gives "unconnected".
				netType = "unconnected";
			}

			return netType;
		} catch (Exception e) {

		}
		// Reached only on an exception, giving "".
		return netType;
	}

	public static byte[] gzipCompress(String sendstr) {
		// 进行压缩
		byte[] b = null;
		// Returns null for null or empty input, and also when compression fails.
		if (TextUtils.isEmpty(sendstr)) {
			return b;
		}
		ByteArrayOutputStream[] bos = null;
		GZIPOutputStream[] gzip = null;

		try {
			bos = new ByteArrayOutputStream[1];
			bos[0] = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream[1];
			gzip[0] = new GZIPOutputStream(bos[0]);

			gzip[0].write(sendstr.getBytes("utf-8"));
			// finish writes the gzip trailer, which must happen before toByteArray so the output
			// is complete.
			gzip[0].finish();
			gzip[0].close();
			b = bos[0].toByteArray();
			bos[0].close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	public static int getFiveDpInPixels(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		int dp = 5;
		// Truncates 5 × density: a density of 1.5 gives 7 pixels.
		return (int) (context.getResources().getDisplayMetrics().density * dp);// 5dp
	}
}
