package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.pay.api.android.statistics.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Device, network, keyboard and file helpers of the cashier screens. Device and network facts
 * come from the statistics ToolUtils; the names here are the ones the cashier code calls.
 */
public final class CommonUtils {

	/** Channels that this build has no pay handler for stay off. */
	private static final boolean BILL_PAY_ENABLED = false;
	private static final boolean WIPAY_ENABLED = false;
	private static final int NOTIFICATION_ID = 0x1001;

	private CommonUtils() {
	}

	public static int dipToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, int dp) {
		return dipToPx(context, dp);
	}

	public static int toPixels(Context context, int dp) {
		return dipToPx(context, dp);
	}

	public static String getImsi(Context context) {
		return ToolUtils.getImsi(context);
	}

	public static String getSubscriberId(Context context) {
		return getImsi(context);
	}

	public static String getOperator(Context context) {
		return getImsi(context);
	}

	public static String getTerminalId(Context context) {
		return ToolUtils.getTerminalId(context);
	}

	public static String getDeviceId(Context context) {
		return ToolUtils.getImei(context);
	}

	public static String getPhoneNumber(Context context) {
		return ToolUtils.getPhoneNum(context);
	}

	/** The channel the host app was published through, as the statistics report it. */
	public static String getClientName(Activity activity) {
		return ToolUtils.getMeTaDate(activity);
	}

	public static String getVersionName(Activity activity) {
		return ToolUtils.getAppVersionName(activity);
	}

	public static String getNetworkName(Context context) {
		return ToolUtils.getNetwork(context);
	}

	public static String getNetType(Context context) {
		return getNetworkName(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return ToolUtils.isNetworkAvailable(context);
	}

	public static boolean hasSimCard(Context context) {
		return ToolUtils.hasSimCard(context);
	}

	public static boolean hasSim(Context context) {
		return hasSimCard(context);
	}

	public static boolean isSimAvailable(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isMobileOperator(String imsi) {
		return ToolUtils.isMobile(imsi);
	}

	public static boolean isChinaMobile(String imsi) {
		return ToolUtils.isMobile(imsi);
	}

	public static boolean isChinaUnicom(String imsi) {
		return ToolUtils.isUnicom(imsi);
	}

	public static boolean isChinaTelecom(String imsi) {
		return ToolUtils.isTelecom(imsi);
	}

	public static boolean isUnicomOperator(String imsi) {
		return ToolUtils.isUnicom(imsi);
	}

	public static boolean isUnicom(String imsi) {
		return ToolUtils.isUnicom(imsi);
	}

	public static boolean isTelecomOperator(String imsi) {
		return ToolUtils.isTelecom(imsi);
	}

	public static boolean isTelecom(String imsi) {
		return ToolUtils.isTelecom(imsi);
	}

	public static boolean isBillPayEnabled() {
		return BILL_PAY_ENABLED;
	}

	public static boolean isMobileChargeOpen() {
		return BILL_PAY_ENABLED;
	}

	public static boolean isWiPayEnabled() {
		return WIPAY_ENABLED;
	}

	public static boolean supportsWiyun() {
		return WIPAY_ENABLED;
	}

	public static int getNotificationId() {
		return NOTIFICATION_ID;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The device code saved after an account is activated: "deviceId|dc" or "deviceId|phone|dc". */
	public static String getOldDc(Context context) {
		return context.getSharedPreferences("pay_default", 0).getString("user_dc", "");
	}

	/** The last part of the saved device code. */
	public static String getDc(Context context) {
		String saved = getOldDc(context);
		return saved.substring(saved.lastIndexOf('|') + 1);
	}

	/** The content of an app-private file, or "" when there is none. */
	public static String getPrefValue(Context context, String fileName) {
		try {
			InputStream in = context.openFileInput(fileName);
			byte[] data = new byte[in.available()];
			int n = in.read(data);
			in.close();
			return n > 0 ? new String(data, 0, n, "UTF-8") : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static void writeFile(String content, String fileName, Context context) {
		ToolUtils.writeFileFromCache(content, fileName, context);
	}

	public static byte[] gzip(String data) {
		return ToolUtils.gZip(data);
	}

	public static void unzip(File zipFile, String destDir) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buf = new byte[4096];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(destDir, entry.getName());
				if (!out.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				FileOutputStream fos = new FileOutputStream(out);
				int len;
				while ((len = in.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}
				fos.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}

	public static ProgressDialog showWaiting(Activity activity) {
		return ProgressDialog.show(activity, null, ResourceUtils.getString("pay_active_reging"), true, false);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void dismissKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	public static void closeKeyboard(Activity activity) {
		hideKeyboard(activity);
	}
}
