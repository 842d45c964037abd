/*
 * Static helpers for a payment client that read device, SIM and network identity, check which
 * permissions the app declares, and read, write or compress small text files. The private getters
 * for IMEI, Android ID and Wi-Fi MAC turn a missing value into an empty string, so
 * getDeviceFingerprint can join and hash them without null checks. The three carrier tests take an
 * IMSI string, such as the one getImsi returns, and only compare its prefix. hasAllSmsPermissions
 * and hasCallPermission share getRequestedPermissions, which lists what the app's manifest
 * requests. No fields are held, so methods can be called in any order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.mpay.ifmgr.PublishMode;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ImageLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class ToolUtils2
{
	public static String getImsi(Context paramContext)
	{
		// Returns getSubscriberId as is, with no null handling, so callers must expect null when
		// the SIM is absent or unreadable.
		return ((TelephonyManager) paramContext.getSystemService("phone")).getSubscriberId();
	}	
	
	/**
	 * 获取iccid
	 * 
	 * @param paramContext 上下文
	 * @return String iccid
	 */
	public static String getIccid(Context paramContext)
	{
		TelephonyManager tm = (TelephonyManager) paramContext.getSystemService("phone");
		String iccid = tm.getSimSerialNumber();
		// Calls getSimSerialNumber a second time just for the debug log; the returned value is the
		// first read.
		Logger.debug(new StringBuilder("iccid = ").append(tm.getSimSerialNumber()).toString());
		return iccid;
	}
	
	/**
	 * 获取设备指纹信息的摘要
	 */
	public static String getDeviceFingerprint(Context context)
	{
		// getImei never returns null, so the equality branch is taken whenever two reads give the
		// same string, empty strings included.
		String imei1 = getImei(context);
		String imei2 = getImei(context);
		if (((imei1 != null) && (imei1.equals(imei2))) || ((imei1 == null) && (imei2 == null)))
			return DesProxy.md5Hex(getImei(context) + getAndroidId(context) + getMacAddress(context));
		// Reached only when the two IMEI reads differ; the CPU serial then replaces the IMEI in
		// the hashed string.
		return DesProxy.md5Hex(readCpuSerial() + getAndroidId(context) + getMacAddress(context));
	}
	
	/**
	 * 关闭键盘
	 * 
	 * @param activity 上下文
	 */
	public static void hideSoftInput(Activity activity)
	{
		InputMethodManager  imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (currentFocus != null)
		{
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}
	
	/**
	 * 产生一个随机数
	 * 
	 * @return int 产生的随机数
	 */
	public static int randomInt() {
		int rand = 0;
		try {
			int[] order = { -1, 1 };
			// order.length * Math.random() lies in [0, 2), so the cast gives index 0 or 1 and each
			// sign has even odds.
			int index = (int) (order.length * Math.random());
			int sign = order[index];

			// The product lies in [0, 2147483647), so after truncation the magnitude is 0 to
			// 2147483646 and the result always fits in an int.
			rand = sign * (int) (2.147483647E09 * Math.random());
		} catch (Exception ex) {
		}
		return rand;
	} 
	 
	/**
	 * Scans /proc/cpuinfo for its first line containing "Serial" and returns the trimmed text
	 * after the first colon, or the fixed default when no such line turns up.
	 */
	private static String readCpuSerial()
	{
		String str = "0000000000000000";
		try {
			Process localProcess = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader isReader = new InputStreamReader(localProcess.getInputStream());
			LineNumberReader lnReader = new LineNumberReader(isReader);
			for (int i = 1; ; i++)
			{
				// The counter starts at 1, so at most 99 lines are read before falling back to the
				// default.
				if (i >= 100)
				{
					return str;
				}
				String piece = lnReader.readLine();
				if (piece == null)
				{
					return str;
				}
				// For a line "Serial : abc123", indexOf(":") + 1 starts just after the colon and
				// trim gives "abc123".
				if (piece.indexOf("Serial") >= 0)
					return piece.substring(piece.indexOf(":") + 1, piece.length()).trim();
			}
		} catch (IOException ex) {
			Logger.debug(ex.toString());
		}

		return str;
	}

	private static String getImei(Context context) {
		String imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
		if (imei == null)
		{
			return "";
		}
		return imei;
	}

	private static String getAndroidId(Context context)
	{
		// Reads the "android_id" key through Settings.System; a null result becomes an empty
		// string so the fingerprint concatenation never contains "null".
		String android_id = Settings.System.getString(context.getContentResolver(), "android_id");
		if (android_id == null)
		{
			return "";
		}
		return android_id;
	}

	private static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService("wifi");
		// Both a missing Wi-Fi service and missing connection info leave the MAC as an empty
		// string.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String MacAddress = "";
		if (info != null)
		{
			MacAddress = info.getMacAddress();
		}
		if (MacAddress == null)
		{
			return "";
		}
		return MacAddress;
	}

	/**
	 * 判断是不是中国移动的号码
	 * 
	 * @param IMSI IMSI号码
	 * @return boolean 是返回true, 否则false
	 * 
	 */
	public static boolean isChinaMobile(String IMSI) {
		// TextUtils.isEmpty is true for null, so null or empty input gives false before any
		// startsWith call.
		return (!TextUtils.isEmpty(IMSI))
				&& ((IMSI.startsWith("46000")) || (IMSI.startsWith("46002")) || (IMSI
						.startsWith("46007")));
	}

	/**
	 * 判断是不是中国联通的号码
	 * 
	 * @param IMSI IMSI号码
	 * @return boolean 是返回true, 否则false
	 * 
	 */
	public static boolean isChinaUnicom(String IMSI) {
		return (!TextUtils.isEmpty(IMSI)) && (IMSI.startsWith("46001"));
	}

	/**
	 * 判断是不是中国电信的号码
	 * 
	 * @param IMSI IMSI号码
	 * @return boolean 是返回true, 否则false
	 * 
	 */
	public static boolean isChinaTelecom(String IMSI) {
		return (!TextUtils.isEmpty(IMSI)) && (IMSI.startsWith("46003"));
	}

	/**
	 * 判断是不是可以上网
	 * 
	 * @param paramContext 上下文
	 * @return boolean 可以返回true, 否则false
	 */
	public static boolean isNetworkConnected(Context paramContext)
	{
		ConnectivityManager connect = (ConnectivityManager) paramContext.getSystemService("connectivity");
		NetworkInfo networkInfo = connect.getActiveNetworkInfo();
		
		// A network that exists but is still connecting or is disconnected counts as not
		// connected.
		if ((networkInfo != null) && (networkInfo.isConnected()))
			return true;
		return false;

	}

	/* 检测SIM卡是否准备好了 */
	public static boolean isSimReady(Context paramContext)
	{
		TelephonyManager tm = (TelephonyManager) paramContext.getSystemService("phone");
		switch (tm.getSimState())
		{
			case 1: //无卡
				break;
			case 0: //未知
			case 2: //需要PIN
			case 3: //需要PUK
			case 4: //网络锁定
				// For unknown, PIN, PUK and network-locked states a readable subscriber ID is
				// enough; if it is null the break gives false, otherwise control falls into the
				// ready case and returns true.
				if (tm.getSubscriberId() == null)
					break;
			case 5: //就绪
				return true;
		}
		return false;
	}

	/**
	 * Keys are cast to String and each value's toString is called, so a non-String key or a null
	 * value throws; entries follow HashMap iteration order and are joined with no separator, so
	 * {a=1} gives "[a:1]".
	 */
	public static String mapToString(HashMap paramHashMap)
	{
		if ((paramHashMap == null) || (paramHashMap.size() == 0))
			return "";
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("[");
		Iterator localIterator = paramHashMap.keySet().iterator();
		while (true)
		{
			if (!localIterator.hasNext())
			{
				localStringBuffer.append("]");
				return localStringBuffer.toString();
			}
			String str = (String) localIterator.next();
			localStringBuffer.append(str);
			localStringBuffer.append(":");
			localStringBuffer.append(paramHashMap.get(str).toString());
		}
	}

	public static String listToString(ArrayList paramArrayList)
	{
		// A null or empty list gives "" rather than "[]".
		if ((paramArrayList == null) || (paramArrayList.size() == 0))
			return "";
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("[");
		Iterator localIterator = paramArrayList.iterator();
		while (true)
		{
			if (!localIterator.hasNext())
			{
				localStringBuffer.append("]");
				return localStringBuffer.toString();
			}
			String str = localIterator.next().toString();
			// Every element, the last one included, is followed by "~", so [x, y] gives "[x~y~]".
			localStringBuffer.append(str + "~");
		}
	}

	public static void writeFlagFile(String paramString1, String paramString2, Context paramContext)
	{
		try
		{
			// Mode 0 opens the file as app-private and replaces any earlier content; the first
			// argument is the text and the second the file name.
			FileOutputStream localFileOutputStream = paramContext.openFileOutput(paramString2, 0);
			localFileOutputStream.write(paramString1.getBytes());
			localFileOutputStream.close();
			return;
		} catch (Exception localException)
		{
			// Failures are only logged, so callers cannot tell whether the write happened.
			Logger.error("ToolUtils", "writeFlagFromCache()", localException.toString());
		}
	}

	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * Copies the whole private file in 1024-byte chunks and decodes it with the platform default
	 * charset; returns null when the file is missing or any read fails.
	 */
	public static String readPrivateFile(Context paramContext, String paramString)
	{
		String str = null;
		try
		{
			FileInputStream localFileInputStream = paramContext.openFileInput(paramString);
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			byte[] arrayOfByte = new byte[1024];
			while (true)
			{
				int i = localFileInputStream.read(arrayOfByte);
				if (i == -1)
					break;
				localByteArrayOutputStream.write(arrayOfByte, 0, i);
			}
			localFileInputStream.close();
			localByteArrayOutputStream.close();
			str = localByteArrayOutputStream.toString();
			return str;
		} catch (Exception localException)
		{
			return str;
		}
	}

	/**
	 * Joins non-blank lines with no separator and without trimming them, so "a", "", " b" gives "a
	 * b"; gives "" if every line is blank and null if the file is missing or reading fails.
	 */
	public static String readFileLines(File paramFile)
	{
		String str = "";
		try
		{
			if (!(paramFile.exists()))
				return null;
			FileInputStream localFileInputStream = new FileInputStream(paramFile);
			InputStreamReader localInputStreamReader = new InputStreamReader(localFileInputStream);
			BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
			while (true)
			{
				String s1 = localBufferedReader.readLine();
				if (s1 == null)
				{
					localFileInputStream.close();
					return str;
				}
				if (s1.trim().length() <= 0)
					continue;
				str = str + s1;
			}
		} catch (Exception localException)
		{
			return null;
		}
	}

	/**
	 * Reads from the .fentenix folder in the external storage root, joining lines as readFileLines
	 * does. Null when storage is not mounted, the file is missing or reading fails.
	 */
	public static String readExternalFile(String paramString)
	{
		String str = Environment.getExternalStorageState();
		// Same literal "mounted" check as isExternalStorageMounted, done here so no path is built
		// when storage is unavailable.
		if (!str.equals("mounted"))
			return null;
		try
		{
			File localFile1 = Environment.getExternalStorageDirectory();
			File localFile2 = new File(localFile1.getAbsolutePath() + File.separator + ".fentenix" + File.separator + paramString);
			if (!(localFile2.exists()))
				return null;
			FileInputStream localFileInputStream = new FileInputStream(localFile2);
			InputStreamReader localInputStreamReader = new InputStreamReader(localFileInputStream);
			BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
			String s = "";
			while (true)
			{
				String s1 = localBufferedReader.readLine();
				if (s1 == null)
				{
					localFileInputStream.close();
					return s;
				}
				if (s1.trim().length() <= 0)
					continue;
				s = s + s1;
			}
		} catch (Exception localException)
		{
			return null;
		}
	}

	public static String getNetworkType(Context paramContext)
	{
		String str = "";
		try
		{
			ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
			NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
			if ((localNetworkInfo == null) || (!localNetworkInfo.isAvailable()))
				return "unconnected";
			// Type 1 is Wi-Fi and type 0 is mobile in ConnectivityManager; any other type is
			// returned as its number, such as "7".
			if (localNetworkInfo.getType() == 1)
				return "wifi";
			if (localNetworkInfo.getType() == 0)
			{
				// Only mobile subtypes 1, 2 and 4 count as "2g"; every other subtype value, such
				// as 3, is reported as "3g".
				if ((localNetworkInfo.getSubtype() != 1) && (localNetworkInfo.getSubtype() != 4) && (localNetworkInfo.getSubtype() != 2))
					return "3g";
				return "2g";
			}
			return new StringBuilder().append(localNetworkInfo.getType()).toString();
		} catch (Exception localException)
		{
			// Any exception gives the empty string, which callers can tell apart from
			// "unconnected".
			return str;
		}
	}

	public static String getBuildDate2(Context context)
	{
		// In debug mode the fixed marker is returned without reading the build file.
		if (PublishMode.DEBUG_MODE)
		{
			return "Static_Mode";
		}
		String str1 = ImageLoader.getInstance(context).readFileText("build_info_file");
		try
		{
			JSONObject localJSONObject = new JSONObject(str1);
			// The file text must be a JSON object with a "build_date" string; a missing file, bad
			// JSON or a missing key all end in the catch and give "".
			return localJSONObject.getString("build_date");
		} catch (Exception ex)
		{
			Logger.error("ToolUtils", "getBuildDate() Exception", ex.toString());
			return "";
		}
	}

	public static boolean isPackageInstalled(Activity activity, String paramString)
	{
		PackageManager localPackageManager = activity.getPackageManager();
		// Scans every installed package and compares names ignoring case, so cost grows with the
		// number of installed apps.
		List localList = localPackageManager.getInstalledPackages(0);
		for (int i = 0; i < localList.size(); i++)
		{
			PackageInfo localPackageInfo = (PackageInfo) localList.get(i);
			if (localPackageInfo.packageName.equalsIgnoreCase(paramString))
			{
				return true;
			}
		}
		return false;
	}

	public static byte[] gzipCompress(String paramString)
	{
		// Null or empty input gives null, not an empty gzip stream.
		if (TextUtils.isEmpty(paramString))
		{
			return null;
		}
		byte[] arrayOfByte = null;
		try
		{
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream localGZIPOutputStream = new GZIPOutputStream(localByteArrayOutputStream);
			localGZIPOutputStream.write(paramString.getBytes("utf-8"));
			// finish writes the gzip trailer before the buffer is read; without it the bytes would
			// be an incomplete stream.
			localGZIPOutputStream.finish();
			localGZIPOutputStream.close();
			arrayOfByte = localByteArrayOutputStream.toByteArray();
			localByteArrayOutputStream.close();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return arrayOfByte;
	}

	public static int dpToPx(Context paramContext, int paramInt)
	{
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		float d = paramContext.getResources().getDisplayMetrics().density;
		// Scales by screen density and truncates, so at density 1.5 an input of 10 gives 15 and an
		// input of 3 gives 4 (4.5 rounded down).
		return (int) (paramInt * d);
	}

	public static boolean isUnionPayAvailable()
	{
		try
		{
			// Class.forName throws when the class is not on the classpath rather than returning
			// null, so absence is reported through the catch.
			if (Class.forName("com.unionpay.upomp.bypay.util.Utils") == null)
				return false;
			return true;
		} catch (Exception ex)
		{
			Logger.debug(ex.toString());
			return false;
		}

	}

	/**
	 * Checks the permissions the manifest requests, not those granted at runtime, matching names
	 * case-insensitively; true only when all six listed permissions appear.
	 */
	public static boolean hasAllSmsPermissions(Context context)
	{
		String perlist[] = getRequestedPermissions(context);
		boolean hasReceiveSms = false;
		boolean hasApWifiStatePermission = false;

		boolean hasNetStatePermission = false;
		boolean hasSendSmsPermission = false;

		boolean hasReadSmsPermission = false;
		boolean hasWriteSmsPermission = false;
		// A null or empty permission list, including a failed lookup, gives false.
		if ((perlist != null) && (perlist.length > 0))
		{
			String arrayOfString[] = perlist;
			int j = perlist.length;

			for (int i = 0; i < j; i++)
			{
				String localstr = arrayOfString[i];
				if ("android.permission.RECEIVE_SMS".equalsIgnoreCase(localstr))
					hasReceiveSms = true;
				else if ("android.permission.ACCESS_WIFI_STATE".equalsIgnoreCase(localstr))
					hasApWifiStatePermission = true;
				else if ("android.permission.ACCESS_NETWORK_STATE".equalsIgnoreCase(localstr))
					hasNetStatePermission = true;
				else if ("android.permission.SEND_SMS".equalsIgnoreCase(localstr))
					hasSendSmsPermission = true;
				else if ("android.permission.READ_SMS".equalsIgnoreCase(localstr))
					hasReadSmsPermission = true;
				else if ("android.permission.WRITE_SMS".equalsIgnoreCase(localstr))
					hasWriteSmsPermission = true;
			}

			if ((hasReceiveSms)&& (hasApWifiStatePermission)
					&& (hasNetStatePermission)
					&& (hasSendSmsPermission) && (hasReadSmsPermission)
					&& (hasWriteSmsPermission))
			{
				return true;
			}
			return false;
		}
		return false;
	}

	public static boolean hasCallPermission(Context context)
	{
		String perlist[] = getRequestedPermissions(context);

		if ((perlist != null) && (perlist.length > 0))
		{
			String arrayOfString[] = perlist;
			int j = perlist.length;
			for (int i = 0; i < j; i++)
			{
				String localstr = arrayOfString[i];
				// Returns on the first CALL_PHONE match, so duplicates in the list do not matter.
				if ("android.permission.CALL_PHONE".equalsIgnoreCase(localstr))
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	private static String[] getRequestedPermissions(Context context)
	{
		String perlist[];
		try
		{
			PackageManager packageManager = context.getPackageManager();
			// Looks up the app's own package first to get its name, then asks again with
			// GET_PERMISSIONS to fill requestedPermissions.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			// requestedPermissions is null when the manifest requests none; the log and both
			// callers handle that case.
			perlist = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
			Log.e("##ddd", new StringBuilder("sharedPkgList.length = ").append(perlist == null ? 0 : perlist.length).toString());
		} catch (PackageManager.NameNotFoundException e1)
		{
			Log.e("##ddd", "Could'nt retrieve permissions for package");
			// Returns null when the package cannot be found, which both callers treat as having no
			// permissions.
			return null;
		}
		return perlist;

	}

}
