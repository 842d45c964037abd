/*
 * Collects device, network, hardware and app facts for statistics reporting, and stores small text
 * files either on mounted external storage or in the app's private files area. Identity getters
 * return an empty string in place of null, so the pieces can be joined safely into the terminal
 * id. The paired read and write helpers pick a location by calling hasSDcard each time, so a file
 * written while the card was mounted is not found by a later read made while it is unmounted.
 * Manifest metadata from another installed package is read by rebuilding its binary manifest as
 * indented text and then searching that text for a key.
 */
package com.fentenix.pay.api.android.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.fentenix.pay.statistics.StatsLog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ToolUtils {
	/**
	 * 获取设备IMSI
	 * 
	 * @param context
	 * @return
	 */

	public static String getImsi(Context context) {
		// Logs the context before the lookup; unlike getImei, a null subscriber id is passed back
		// to the caller as null.
		StatsLog.log("context ="+context);
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getSubscriberId();
	}

	/**
	 * 获取终端ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getTerminalId(Context context) {
		// getImei, getAndroidId and getMacAddress each turn null into an empty string, so the
		// joined input never holds the text "null"; an id that is missing only shortens the value
		// passed to DesProxy.encrypt.
		String terminalId = DesProxy.encrypt(getImei(context) + getAndroidId(context)
				+ getMacAddress(context));
		return terminalId;
	}

	/**
	 * 获取设备IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		// The variable is named imsi but holds the device id; null becomes an empty string so that
		// getTerminalId can concatenate it.
		String imsi = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	/**
	 * 获取系统设备ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		// The value is read through Settings.System using the Secure key constant; a null result
		// is turned into an empty string.
		String android_id = Settings.System.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (android_id == null) {
			android_id = "";
		}
		return android_id;
	}

	/**
	 * 获取mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "";
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Both a missing WifiManager and missing connection info fall through to the empty-string
		// default.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (info != null) {
			macAddress = info.getMacAddress();
		}
		if (macAddress == null) {
			macAddress = "";
		}
		return macAddress;
	}

	/**
	 * 美化日期
	 * 
	 * @param source
	 * @return
	 */
	public static String formatDate(String source) {
		// Only a 14-character source is reshaped; null, empty or any other length comes back
		// unchanged, for example "2015" returns "2015".
		if (source == null || "".equals(source) || source.length() != 14) {
			return source;
		}
		StringBuffer formatBuffer = new StringBuffer();
		// Takes the first eight characters as year, month and day: "20150302143005" becomes
		// "2015-03-02".
		formatBuffer.append(source.substring(0, 4)).append("-")
				.append(source.substring(4, 6)).append("-")
				.append(source.substring(6, 8));
		return formatBuffer.toString();
	}

	/**
	 * 美化时间
	 * 
	 * @param source
	 * @return
	 */
	public static String formatTime(String source) {
		if (source == null || "".equals(source) || source.length() != 14) {
			return source;
		}
		StringBuffer formatBuffer = new StringBuffer();
		// Uses characters 8 to 13 of the same 14-character layout: "20150302143005" becomes
		// "14:30:05".
		formatBuffer.append(source.substring(8, 10)).append(":")
				.append(source.substring(10, 12)).append(":")
				.append(source.substring(12, 14));
		return formatBuffer.toString();

	}

	/**
	 * 根据IMSI判断是否中国移动
	 * 
	 * @param imsi
	 * @return
	 */
	public static boolean isMobile(String imsi) {
		// TextUtils.isEmpty covers both null and "", so a device with no IMSI counts as none of
		// the three carriers.
		if (TextUtils.isEmpty(imsi)) {
			return false;
		}
		// Prefix match only; an IMSI matching none of the prefixes tested by the three checks
		// gives false from all of them.
		return imsi.startsWith("46000") || imsi.startsWith("46002")
				|| imsi.startsWith("46007");
	}

	/**
	 * 根据IMSI判断是否中国联通
	 * 
	 * @param imsi
	 * @return
	 */
	public static boolean isUnicom(String imsi) {
		if (TextUtils.isEmpty(imsi)) {
			return false;
		}
		return imsi.startsWith("46001");
	}

	/**
	 * 根据IMSI判断是否中国电信
	 * 
	 * @param imsi
	 * @return
	 */
	public static boolean isTelecom(String imsi) {
		if (TextUtils.isEmpty(imsi)) {
			return false;
		}
		return imsi.startsWith("46003");
	}

	/**
	 * 获取手机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNum(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever the telephony service reports, which may be null or empty.
		return telManager.getLine1Number();
	}

	/**
	 * 空实现
	 * 
	 * @param activity
	 */
	public static void showDialog(Activity activity) {
	}

	/**
	 * 获取当前手机的网络环境
	 * 
	 * @param context
	 * @return "wifi", "2g", "3g" 或空字符串
	 */
	public static String getNetwork(Context context) {
		String networkType = "";
		
		try {
			ConnectivityManager CManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = null;
			netInfo = CManager.getActiveNetworkInfo();
			// No active network, or one not available, returns the empty string at once.
			if ((null == netInfo) || (!netInfo.isAvailable())) {
				return networkType;
			}
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = "wifi";
			} else {
				int networkTypeNum = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getNetworkType();
				// Any mobile type that is not UNKNOWN, GPRS or EDGE reaches the default branch and
				// reports "3g"; UNKNOWN leaves the empty string.
				switch (networkTypeNum) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				default:
					networkType = "3g";
					break;

				}
			}
		} catch (Exception e) {
		}
		return networkType;
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();
		// Requires a connected network; isAvailable alone, as used by getNetwork, is not enough
		// here.
		if (networkinfo == null || !networkinfo.isConnected()) {

			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检测sim卡
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasSimCard(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		boolean result = false;
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			// For unknown, locked or PIN/PUK states a card is assumed present only if a subscriber
			// id can be read; any other state keeps the false default.
			if (telephonyManager.getSubscriberId() != null) {
				result = true;
			}
			break;
		case TelephonyManager.SIM_STATE_READY:
			result = true;
			break;
		}
		return result;
	}

	/**
	 * map转换成string
	 * 
	 * @param map
	 * @return
	 */
	public static String hashMapToString(HashMap map) {

		// Null or empty maps give "" rather than "[]".
		if (map == null || map.size() == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer("[");

		Iterator iter = map.keySet().iterator();
		String key;

		while (iter.hasNext()) {
			// Keys are cast to String, so a map with non-String keys throws ClassCastException,
			// and a null value throws on toString.
			key = (String) iter.next();

			buffer.append(key);
			buffer.append(":");
			// Entries are written with no separator between them, and order follows the HashMap
			// iteration: {a=1, b=2} may give "[a:1b:2]".
			buffer.append((map.get(key)).toString());
		}

		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * list转换成string
	 * 
	 * @param list
	 * @return
	 */
	public static String hashListToString(ArrayList list) {

		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer("[");

		Iterator iter = list.iterator();

		while (iter.hasNext()) {
			Object obj = iter.next();

			// Every element, the last one included, is followed by "~": a list of "x" and "y"
			// gives "[x~y~]".
			buffer.append(obj.toString() + "~");
		}
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * 获取高宽像素
	 * 
	 * @param activity
	 * @return
	 */
	public static String getResolution(Activity activity) {
		Display dm = activity.getWindowManager().getDefaultDisplay();
		// Uses the default display's width and height in pixels, giving, for example, "1080*1920".
		return dm.getWidth() + "*" + dm.getHeight();
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		return "Android " + android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getPhoneModel() {
		// Prefixes the manufacturer when one is set, for example "Maker Model"; otherwise only the
		// model string is returned.
		if (!TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
			return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
		} else {
			return android.os.Build.MODEL;
		}

	}

	/**
	 * 获取手机CPU信息
	 * 
	 * @return
	 */
	public static String getCPUSize() {
		// Stays "N/A" if the sysfs file cannot be read; a file with no line leaves null, which
		// trim then turns into a NullPointerException not caught here.
		String max_cpu_freq = "N/A";
		try {
			FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			BufferedReader br = new BufferedReader(fr);
			try {
				max_cpu_freq = br.readLine();
			} finally {
				br.close();
			}

			max_cpu_freq = max_cpu_freq.trim();

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		long lcpu_freq = -1;
		try {
			// A text that does not parse leaves -1 and gives "N/A"; the file value is divided by
			// 1,000,000, so "1500000" is shown as "1.5 GHz".
			lcpu_freq = Long.parseLong(max_cpu_freq);
		} catch (Exception e) {
		}
		if (lcpu_freq != -1) {
			float f = ((float) Long.parseLong(max_cpu_freq)) / 1000000;
			return String.format("%2.1f GHz", f);
		} else {
			return "N/A";
		}
	}

	/**
	 * CPU 核数
	 * 
	 * @return
	 */
	public static int getNumCores() {
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			Log.d("cpu", "CPU Count: " + files.length);
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			Log.d("cpu", "CPU Count: Failed.");
			e.printStackTrace();
			// Default to return 1 core
			return 1;
		}
	}

	/**
	 * Checks if the file name is of the "cpu[0-9]" pattern
	 */
	private static class CpuFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			// Check if filename is "cpu", followed by a single digit number
			if (Pattern.matches("cpu[0-9]", pathname.getName())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * 获取手机ram内存
	 * 
	 * @param context
	 * @return
	 */
	public static int getRAM(Context context) {
		int result = 0;
		long num3 = 0L;
		String str1 = "/proc/meminfo";
		String str2;
		String[] arrayOfString;
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			// Only the first line is read; for "MemTotal:  2048000 kB" the second token is
			// 2048000.
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			// The value is taken as kilobytes and turned into bytes, then divided by 1024 twice
			// below: 2048000 kB gives 2000 megabytes.
			num3 = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
			localBufferedReader.close();
		} catch (IOException e) {
		}
		result = (int) (num3 / 1024 / 1024);
		return result;
	}

	/**
	 * 获取手机rom内存
	 * 
	 * @param context
	 * @return
	 */

	public static int getROM(Context context) {
		int result = 0;

		File file = Environment.getDataDirectory();
		StatFs statFs = new StatFs(file.getPath());
		long l1 = statFs.getBlockSize();
		long l2 = statFs.getBlockCount();
		// Total capacity of the data partition in bytes (block size times block count), then given
		// in megabytes: 4096-byte blocks times 262144 blocks gives 1024.
		long l3 = l2 * l1;
		result = (int) (l3 / (1024) / (1024));
		return result;
	}

	/**
	 * 获取app版本号
	 * 
	 * @param activity
	 * @return
	 */
	public static String getAppVersionName(Activity activity) {
		String versionName = "";
		PackageManager packageManager = activity.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null when the package lookup fails, but "" only if versionName itself was
			// left empty.
			versionName = null;
			StatsLog.log(e.toString());
		}
		return versionName;
	}

	/**
	 * 根据context搜取文件内容
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readFileFromCache(Context context, String fileName) {
		String content = null;
		FileInputStream fileInputStream = null;
		ByteArrayOutputStream arrayOutputStream = null;
		try {
			// Opens a file in the app's private files directory; a missing file or any read error
			// is caught and null is returned.
			fileInputStream = context.openFileInput(fileName);
			arrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fileInputStream.read(buffer)) != -1) {
				arrayOutputStream.write(buffer, 0, len);
			}
			fileInputStream.close();
			arrayOutputStream.close();
			// Bytes are decoded with the platform default charset.
			content = arrayOutputStream.toString();
		} catch (Exception e) {
		}
		return content;
	}

	/**
	 * 摘取sd卡内容
	 * 
	 * @param fileName
	 * @return
	 */
	public static String readFileFromSDCard(String fileName) {
		String flagStr = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File sdCardDir = Environment.getExternalStorageDirectory();
				// Files live in a hidden folder at the root of external storage; the same folder
				// is created by writeFileFromSDCard.
				File cacheDir = new File(sdCardDir.getAbsolutePath()
						+ File.separator + ".appchina_n" + File.separator
						+ fileName);
				if (!cacheDir.exists()) {
					// null means storage unmounted, file missing or a read error, while "" means
					// the file exists but holds no non-blank lines.
					return null;
				}
				FileInputStream fs = new FileInputStream(cacheDir);
				InputStreamReader inputStreamReader = new InputStreamReader(fs);
				BufferedReader buffeReader = new BufferedReader(
						inputStreamReader);
				String line;
				while ((line = buffeReader.readLine()) != null) {
					if (line.trim().length() > 0) {
						// Non-blank lines are joined without their line breaks, so a two-line file
						// "ab" and "cd" reads back as "abcd".
						flagStr += line;
					}
				}
				fs.close();

			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
		return flagStr;
	}


	/**
	 * 读取SD卡或者缓存数据
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readFile(Context context, String fileName) {
		// The choice is made from the current mount state, matching writeFile, so data only
		// round-trips if that state is the same at both calls.
		boolean sdCardExist = ToolUtils.hasSDcard();
		if (sdCardExist) {
			return readFileFromSDCard(fileName);
		} else {
			return readFileFromCache(context, fileName);
		}

	}

	public static void writeFile(Context context, String str, String fileName) {
		// Writes to the hidden external folder when storage is mounted, otherwise to the private
		// files area; errors in either path are swallowed.
		boolean sdCardExist = ToolUtils.hasSDcard();
		if (sdCardExist) {
			writeFileFromSDCard(str, fileName);
		} else {
			writeFileFromCache(str, fileName, context);
		}

	}

	
	public static String readFlagFromCache(Context context) {
		// The private flag file uses the same name as the external folder; writeFlagFromCache and
		// cleanFlagFromCache use that name too.
		return readFileFromCache(context, ".appchina_n");
	}

	

	public static String readFlagFromSDCard() {
		// The external flag is a file named .userflag inside the hidden folder;
		// writeFlagFromSDCard and cleanFlagFromSDCard use the same path.
		return readFileFromSDCard(".userflag");
	}

	public static void writeFlagFromSDCard(String str) {
		writeFileFromSDCard(str, ".userflag");
	}

	public static void writeFileFromSDCard(String str, String fileName) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File dir = new File(sdCardDir.getAbsolutePath()
						+ File.separator + ".appchina_n");
				File cacheDir = new File(sdCardDir.getAbsolutePath()
						+ File.separator + ".appchina_n" + File.separator
						+ fileName);
				// The folder is created first because createNewFile fails when its parent is
				// missing.
				if (!dir.exists()) {
					dir.mkdir();
					cacheDir.createNewFile();
				} else {
					if (!cacheDir.exists()) {
						cacheDir.createNewFile();
					}
				}
				// FileOutputStream truncates, so each call replaces the whole file content; bytes
				// use the platform default charset.
				FileOutputStream fs = new FileOutputStream(cacheDir);
				fs.write(str.getBytes());
				fs.close();
			} catch (Exception e) {
			}
		}
	}

	
	public static void writeFlagFromCache(String str, Context context) {
		final String packageName = ".appchina_n";
		writeFileFromCache(str, packageName, context);
	}

	public static void writeFileFromCache(String str, String fileName,
			Context context) {
		FileOutputStream os = null;
		try {
			// MODE_PRIVATE overwrites any earlier content instead of appending to it.
			os = context.openFileOutput(fileName, context.MODE_PRIVATE);
			os.write(str.getBytes());
			os.close();
		} catch (Exception e) {
			StatsLog.log("write cache error");
		}
	}

	
	public static void cleanFlagFromSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File cacheDir = new File(sdCardDir.getAbsolutePath()
					+ File.separator + ".appchina_n" + File.separator
					+ ".userflag");
			if (cacheDir.exists()) {
				// Only the .userflag file is deleted; the hidden folder and other files in it
				// remain.
				cacheDir.delete();
			}
		}
	}

	
	public static boolean hasSDcard() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	
	public static void cleanFlagFromCache(Context context) {
		final String fileName = ".appchina_n";
		// getFileStreamPath resolves the name inside the private files directory, so this removes
		// what writeFlagFromCache wrote.
		File cacheDir = context.getFileStreamPath(fileName);
		if (cacheDir != null && cacheDir.exists()) {
			cacheDir.delete();
		}
	}

	
	public static void cleanFileFromCache(String fileName, Context context) {
		File cacheDir = context.getFileStreamPath(fileName);
		// Unlike cleanFlagFromCache there is no null check on the resolved file.
		if (cacheDir.exists()) {
			cacheDir.delete();
		}
	}

	/***
	 * 取得stringsFromAsset
	 * @param context
	 * @param path
	 * @return
     */
	public static String getStringFromAsset(Context context, String path){
		InputStream inputStream = null;
		try {
			// A missing asset is logged and gives an empty string rather than an exception.
			inputStream = context.getAssets().open(path);
		} catch (IOException e) {
			inputStream = null;
			StatsLog.log(e.toString());
		}
		StringBuilder sb = new StringBuilder();
		if (inputStream == null) {
			return sb.toString();
		}
		
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String str;
			while((str = bufferedReader.readLine()) != null) {
				// Lines are appended without their line breaks, which is harmless for the JSON
				// read by hasBaiduPosion.
				sb.append(str);
			}
			bufferedReader.close();
		} catch (IOException e) {
			StatsLog.log(e.toString());
		} finally {
			if (bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (IOException e) {
					
				}
			}	
		}
		return sb.toString();
	}	
	public static boolean hasBaiduPosion(Context context) {
		boolean value = false;
		// A missing asset yields "", which makes JSONObject throw; that and a missing or
		// non-boolean key are caught and leave false.
		String json = getStringFromAsset(context, "pay_secservice_build_info");
		try {
			JSONObject object = new JSONObject(json);
			value = object.getBoolean("has_baidu_position");
		} catch (Exception e) {
			StatsLog.log(e.toString());
		}
		return value;
	}


	
   /**
    * 获取WIFI扫描信息
    */
   public static  String getWifiCellId(Context context) {
	   String result="";
	   try{
		   WifiManager wifiManger = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		   if (wifiManger.isWifiEnabled())
		   {
			   StringBuilder wifiBuilder = new StringBuilder();
			   List<ScanResult> scanRes = wifiManger.getScanResults();
			   for(int i = 0; i < scanRes.size(); i ++)
			   {
				   ScanResult sr = scanRes.get(i);
				   // Each access point becomes BSSID_SSID_level followed by "#", for example
				   // "aa:bb_home_-55#".
				   wifiBuilder.append(sr.BSSID).append("_")
				   .append(sr.SSID)
				   .append("_")
				   .append(sr.level)
				   .append("#");
			   }
			   // Drops the final "#"; an empty scan list makes substring(0, -1) throw, and the
			   // catch leaves the result empty.
			   result = wifiBuilder.substring(0, wifiBuilder.length() - 1).toString();
		   }
	   }catch(Exception e)
	   {
		   StatsLog.log("xxxx","get getWifiCellId error.");
	   }
	   
	   return result;
   }
   
   public static  String  getPhoneCellId(Context context)
   {
       return "";
   }

   /***
    * 压缩成GZip
    * @param str
    * @return byte[]
    */
	public static byte[] gZip(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		byte[] byteString = null;
		ByteArrayOutputStream out = null;

		try {
			out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes("utf-8"));
			gzip.finish();
			gzip.close();
			byteString = out.toByteArray();
			out.close();
		} catch (Exception e) {
			byteString = null;
			e.printStackTrace();
		}
		return byteString;
	}

	
	public static String getMeTaDate(Activity mActivity) {
		String stringMetaData = "";
		try {
			// Loads another installed package's context so its assets, including the binary
			// manifest, can be opened; if that package is absent the result is "".
			Context targetContext = mActivity.createPackageContext(
					"com.yingyonghui.market", Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);

			// 加载其他apk的xml，根据xml获取下面入参
			final AssetManager asset = targetContext.getAssets();

			final Resources res = new Resources(asset,
					mActivity.getResources().getDisplayMetrics(), null);

			final XmlResourceParser xmlResourceParser = asset
					.openXmlResourceParser("AndroidManifest.xml");

			// The manifest is turned back into text so the meta-data value can be found by plain
			// string search.
			String res3= xmlToString(xmlResourceParser, res);
			if(res3!=null)
			{
				final int start = res3.indexOf("APPCHINA_QUDAO");
				if (start < 0) {
					return stringMetaData;
				}
				// Skips past the key itself, 14 characters, plus one more; the value is then taken
				// as the text between the next pair of double quotes, which attributesToString
				// puts around each attribute value.
				stringMetaData = res3.substring(start+14+1,res3.length());
				int ct = stringMetaData.indexOf("\"");
				stringMetaData=stringMetaData.substring(ct+1,stringMetaData.length());
				ct = stringMetaData.indexOf("\"");
				// A missing closing quote makes indexOf return -1 and substring throw, which
				// neither catch clause handles.
				stringMetaData=stringMetaData.substring(0, ct);
			
			}

		} catch (PackageManager.NameNotFoundException e) {
			stringMetaData = "";
			e.printStackTrace();
		} catch (IOException e) {
			stringMetaData = "";
			e.printStackTrace();
		}
		return stringMetaData;
	}

	private static String xmlToString(XmlResourceParser xml,
			Resources res) {
		int type;
		int indent = 0;
		StringBuffer xmlStrBuf = new StringBuffer();
		try {
			type = xml.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Depth rises before a start tag is written and falls before its end tag, so a
					// tag and its closing tag share the same number of leading spaces.
					indent++;
					xmlStrBuf.append("\n");
					appendIndent(xmlStrBuf, indent);
					xmlStrBuf.append("<" + xml.getName());
					xmlStrBuf.append(attributesToString(xml, res));
					xmlStrBuf.append(">");
					break;
				case XmlPullParser.END_TAG:
					indent--;
					xmlStrBuf.append("\n");
					appendIndent(xmlStrBuf, indent);
					xmlStrBuf.append("</" + xml.getName() + ">");
					break;
				case XmlPullParser.TEXT:
					xmlStrBuf.append(xml.getText());
					break;
				case XmlPullParser.CDSECT:
					// Each token kind has its own wrapper; entity references and document
					// declarations are dropped.
					xmlStrBuf.append("<!CDATA[" + xml.getText() + "]]>");
					break;
				case XmlPullParser.ENTITY_REF:
					break;
				case XmlPullParser.PROCESSING_INSTRUCTION:
					xmlStrBuf.append("<?" + xml.getText() + "?>");
					break;
				case XmlPullParser.COMMENT:
					xmlStrBuf.append("<!--" + xml.getText() + "-->");
					break;
				case XmlPullParser.DOCDECL:
					break;
				}

				// nextToken rather than next is used so that comments and processing instructions
				// also reach the switch.
				type = xml.nextToken();
			}
		} catch (IOException e) {
		} catch (XmlPullParserException xppe) {
		}
		return xmlStrBuf.toString();
	}

	private static void appendIndent(StringBuffer sb, int indent) {
		if (sb == null)
			return;

		for (int i = 0; i < indent; i++) {
			sb.append(" ");
		}
	}

	private static CharSequence attributesToString(XmlResourceParser xml,
			Resources res) {
		StringBuffer attrBuf = new StringBuffer();
		for (int i = 0; i < xml.getAttributeCount(); i++) {
			// Each attribute goes on its own line as name="value", with resource references
			// resolved to strings.
			attrBuf.append("\n" + xml.getAttributeName(i) + "=\""
					+ resolveResourceString(xml.getAttributeValue(i), res)
					+ "\"");
		}
		return attrBuf;
	}

	private static String resolveResourceString(String resStr, Resources res) {
		if (resStr == null)
			return null;
		else if (!resStr.startsWith("@"))
			return resStr;
		
		if (res != null) {
			try {
				// An "@" value such as "@2131034112" is read as a numeric resource id and looked
				// up as a string; a non-numeric id or a failed lookup returns the raw text.
				int resId = Integer.parseInt(resStr.substring(1));
				return res.getString(resId);
			} catch (NumberFormatException nfe) {
				return resStr;
			} catch (RuntimeException re) {
				return resStr;
			}
		} else {
			return resStr;
		}
	}

	
	public static int getDipByPixel(int pixel, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Multiplies by display density and truncates: 10 with density 1.5 gives 15, and 3 with
		// density 1.5 gives 4.
		int dip = (int) (pixel * scale);
		return dip;
	}

}
