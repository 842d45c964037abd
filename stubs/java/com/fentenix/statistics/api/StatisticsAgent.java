/*
 * Stand-in for the FenteNix statistics agent library (not shipped with the SDK). It keeps what
 * the SDK reports: the client, app and device info given at init, and each event with its user
 * and parameters, in order; nothing is sent.
 */
package com.fentenix.statistics.api;

import android.content.Context;

import com.fentenix.statistics.model.AppInfo;
import com.fentenix.statistics.model.ClientInfo;
import com.fentenix.statistics.model.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatisticsAgent {

	public static ClientInfo clientInfo;
	public static AppInfo appInfo;
	public static DeviceInfo deviceInfo;
	/** Each event as EVENT, USER and its parameters. */
	public static final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();

	public static synchronized void init(Context context, ClientInfo client, AppInfo app, DeviceInfo device) {
		clientInfo = client;
		appInfo = app;
		deviceInfo = device;
	}

	public static synchronized void onEvent(String event, String userId, Map params) {
		Map<String, Object> record = new HashMap<String, Object>(params);
		record.put("EVENT", event);
		record.put("USER", userId);
		events.add(record);
	}
}
