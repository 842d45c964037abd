/*
 * Supports the payment-result side. isLegalSign decrypts a returned sign value with two keys read
 * from the static configMap and accepts it only when the plaintext starts with the expected order
 * number. getAcid finds the app's own APK and uses read to pull an id out of the extra field of
 * its last jar entry.
 */
package com.fentenix.pay.api.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PayUtil{
	
	/**
	 * Must hold "appresppkey" and "appmodkey" before isLegalSign runs; both are read with
	 * get(...).toString().
	 */
	public static Map configMap;
	/**
	 * Two bytes that the extra field has to start with for read to return a value.
	 */
	public static final byte[] FIXED_WATERMARK_HEADER = new byte[]{15, 14};
	
	/**
	 * Returns false for an empty sign value or order number. Both keys lose their first two
	 * characters via stripPrefix before DesProxy.decrypt. A plaintext starting with "A100" is then
	 * accepted for order "A100".
	 */
	public static boolean isLegalSign(String signValue, String exOrderNo,
			Context ctx) {
		if (TextUtils.isEmpty(signValue)) {
			return false;
		}
		if (TextUtils.isEmpty(exOrderNo)) {
			return false;
		}

		String serverRespPKey = configMap.get("appresppkey").toString();
		String sharedKey = configMap.get("appmodkey").toString();
		Logger.log("PayUtil", "isLegalSign()",
				"appRespPKey = " + Logger.maskValue(serverRespPKey));
		Logger.log("PayUtil", "isLegalSign()",
				"appModKey = " + Logger.maskValue(sharedKey));

		
		String result = DesProxy.decrypt(signValue, stripPrefix(serverRespPKey),stripPrefix(sharedKey));
		Logger.log("PayUtil", "isLegalSign()", " signValue: " + signValue);
		Logger.log("PayUtil", "isLegalSign()", "exOrderNo = " + exOrderNo);
		Logger.log("PayUtil", "isLegalSign()", "value = " + result);
		if (!TextUtils.isEmpty(exOrderNo)) {
			if (result.startsWith(exOrderNo)){
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Drops the first two characters, so "abcdef" becomes "cdef"; null or empty input returns
	 * null.
	 */
	private static String stripPrefix(String keyStr){
		String tmp = null;
		if(!TextUtils.isEmpty(keyStr)){
			tmp = keyStr.substring(2);
		}
		return tmp;
	}
	
	/**
	 * Returns "" when the package info cannot be fetched or reading fails; a null from read is
	 * also turned into "".
	 */
	public static String getAcid(Context context){
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo packageInfo = null;
		String readACid = "";
		try {
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return readACid;
		}
		new StringBuilder("get packageName:")
				.append(packageName).toString();
		if (!TextUtils.isEmpty(packageName)) {
			try {
				String apkSourceDir = packageInfo.applicationInfo.sourceDir;
				readACid = read(new File(packageInfo.applicationInfo.sourceDir));
				if (TextUtils.isEmpty(readACid))
					readACid = "";

				new StringBuilder("read acid is:")
						.append(readACid).toString();

				return readACid;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Opens the file as a JarFile and keeps the extra field of the last entry in enumeration
	 * order. A missing or unreadable file throws, and an IOException is rethrown wrapped in
	 * Exception.
	 */
	public static String read(File sourceFile) throws Exception {
		JarFile jarFile = null;
		String watermark = null;
		byte[] data = null;

		try {
			new StringBuilder("file exist :")
					.append(sourceFile.exists()).append(
							"file can read :").append(
							sourceFile.canRead()).toString();
			if (!sourceFile.exists() || !sourceFile.canRead()) {
				throw new Exception(
						"Cannot read file or not exists");
			}
			jarFile = new JarFile(sourceFile);
			int index = 0;
			int entryCount = jarFile.size();
			for (Enumeration<JarEntry> entries = jarFile.entries(); entries
					.hasMoreElements();) {
				index++;
				JarEntry entry = entries.nextElement();
				jarFile.getInputStream(entry);
				if (index == entryCount) {
					new StringBuilder("entryCount: ")
							.append(entryCount).toString();
					data = entry.getExtra();
				}
			}
		} catch (IOException e) {
			throw new Exception(e);
		} finally {
			// Closed in finally, even when reading failed; errors from close are ignored.
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
				}
			}
		}

		// The extra field must be longer than the 2-byte header and begin with it. For example,
		// {15, 14, '4', '2'} yields "42". A header mismatch or an absent extra field returns null.
		if (data != null 
				&& data.length > FIXED_WATERMARK_HEADER.length) {
			for (int i = 0; i < FIXED_WATERMARK_HEADER.length; i++) {
				if (data[i] != FIXED_WATERMARK_HEADER[i]) {
					return null;
				}
			}
			byte[] wmData = new byte[data.length - FIXED_WATERMARK_HEADER.length];
			for (int i = 0; i < wmData.length; i++) {
				wmData[i] = data[i + FIXED_WATERMARK_HEADER.length];
			}
			watermark = new String(wmData);
		}

		return watermark;
	}
}
