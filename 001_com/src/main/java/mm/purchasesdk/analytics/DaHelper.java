/*
 * Builds one analytics event for the current payment stage and hands it to EventTracker.
 * recordInitTime and recordAuthTime stamp seconds since the epoch into static fields. The public
 * stage field, set by callers, picks both the event name and which values go into the "@@"-joined
 * parameter string when report runs. Because these are shared statics, report sends whatever times
 * were last recorded, and a time never recorded goes out as 0.
 */
package mm.purchasesdk.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.analytics.EventTracker;

import java.util.Calendar;

import mm.purchasesdk.device.DeviceInfo;

public final class DaHelper {
	private static long initTime = 0L;
	private static long authTime = 0L;
	private static long payTime = 0L;
	/**
	 * -1 matches none of the cases 1 to 3, so reporting before a stage is set sends event
	 * "unknown" with params "unknown".
	 */
	public static int stage = -1;

	public static void recordInitTime() {
		// Milliseconds are divided by 1000, so for example 1700000000123 ms is stored as
		// 1700000000.
		initTime = Calendar.getInstance().getTimeInMillis() / 1000L;
	}

	public static void recordAuthTime() {
		authTime = Calendar.getInstance().getTimeInMillis() / 1000L;
	}

	public static void report() {
		Context context = DeviceInfo.getContext();
		String event = "unknown";
		switch (stage)
		{
		case 1:
			event = "_pay_init";
			break;
		case 2:
			event = "_pay_auth";
			break;
		case 3:
			event = "_pay_pay";
			break;
		}

		String appid = DeviceInfo.getAppId();
		String code = DeviceInfo.getProductId();
		String notifyid = String.valueOf(DeviceInfo.getRequestType());
		String cpparam = DeviceInfo.getOrderPrefix();
		String type = String.valueOf(DeviceInfo.getCallType());
		String appPkg = DeviceInfo.getAppPackageName();
		String appVer = DeviceInfo.getAppVersionName();
		String uid = DeviceInfo.getUserName();
		String imsi = DeviceInfo.getImsi();
		String appName = DeviceInfo.getAppName();
		String m_model = Build.MODEL;
		String sDKVersion = Build.VERSION.RELEASE;
		String resolution = DeviceInfo.getDisplayMetrics2().widthPixels + "*" + DeviceInfo.getDisplayMetrics2().heightPixels;
		String ip = DeviceInfo.getLocalIpAddress();
		String cn = DeviceInfo.getNetworkTypeName();
		String ssid = "";
		// The SSID is looked up unless the network name is exactly "GPRS"; in that case it stays
		// empty, leaving an empty field between two "@@" separators.
		if (cn.compareTo("GPRS") != 0) {
			ssid = DeviceInfo.getWifiSsid();
		}
		
		String channelid = DeviceInfo.getChannelId();
		
		String init_time = String.valueOf(initTime);
		String auth_time = String.valueOf(authTime);
		String params = "unknown";
		
		switch (stage)
		{
		case 1:
			// Stage 1 carries device details such as model, OS release and screen size, but not
			// product code, request type, order prefix or call type.
			params = appid + "@@" + appPkg + "@@" + appVer + "@@" + uid + "@@" + imsi + "@@" + appName + "@@" + m_model + "@@" + sDKVersion + "@@" + resolution + "@@" + 
					cn + "@@" + ip + "@@" + ssid + "@@" + channelid + "@@" + init_time + "@@" + auth_time;
			break;
		case 2:
			// Stages 2 and 3 build the same field list; only the event name chosen above differs.
			params = appid + "@@" + code + "@@" + notifyid + "@@" + cpparam + "@@" + type + "@@" + appPkg + "@@" + appVer + "@@" + uid + "@@" + imsi + 
					"@@" + appName + "@@" + cn + "@@" + ip + "@@" + ssid + "@@" + channelid + "@@" + init_time + "@@" + auth_time;
			break;
		case 3:
			params = appid + "@@" + code + "@@" + notifyid + "@@" + cpparam + "@@" + type + "@@" + appPkg + "@@" + appVer + "@@" + uid + "@@" + imsi + 
					"@@" + appName + "@@" + cn + "@@" + ip + "@@" + ssid + "@@" + channelid + "@@" + init_time + "@@" + auth_time;
			break;
		}
		// The full parameter string is logged at debug level, IMSI and user name included.
		Log.d("DAHelper", params);

		EventTracker.onEvent(context, event, params);
	}
}
