/*
 * Caches the telephony and Wi-Fi system services from the first Context passed to getInstance and
 * exposes the device's MAC address, device id and subscriber id through them.
 */
package com.zenbevio.pay.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	private final TelephonyManager telephonyManager;
	private final WifiManager wifiManager;
	private static DeviceInfo instance;
	
	public static DeviceInfo getInstance(Context context) {
		// Only the first call's context is used; later contexts are ignored.
		if(instance == null) {
			instance = new DeviceInfo(context);
		}
		
		return instance;
	}

	private DeviceInfo(Context context) {
		this.telephonyManager = (TelephonyManager)context.getSystemService("phone");
		this.wifiManager = (WifiManager)context.getSystemService("wifi");
	}

	public String getMacAddress() {
		WifiInfo wifiInfo;
		// Returns "" when no connection info is available instead of null.
		return (wifiInfo = this.wifiManager.getConnectionInfo()) != null?wifiInfo.getMacAddress():"";
	}

	public String getDeviceId() {
		return this.telephonyManager.getDeviceId();
	}

	public String getSubscriberId() {
		return this.telephonyManager.getSubscriberId();
	}
}
