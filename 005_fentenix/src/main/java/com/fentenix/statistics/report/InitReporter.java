/*
 * Collects statistics and sends them. init builds a shared info object and addEvent queues events.
 * report snapshots both under the class lock, posts them on a new thread, and removes only the
 * snapshot's events, and only after a successful post. Calling report before init only logs.
 */
package com.fentenix.statistics.report;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.statistics.bean.AppInfo;
import com.fentenix.statistics.bean.DeviceInfo;
import com.fentenix.statistics.bean.PackageStats;
import com.fentenix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报：init 记下应用、包和终端信息，report 把它们连同排队的事件一起 POST 到统计服务器（useractive）。
 */
public class InitReporter {

	public static final String URL = "https://data.payservice.example/useractive";

	/**
	 * Null until init succeeds. If building it throws, the previous value stays; if only stats
	 * fails, info is kept without PackageStats.
	 */
	private static JSONObject info;
	private static final List<JSONObject> events = new ArrayList<JSONObject>();

	public static synchronized void init(Context context, AppInfo appInfo, PackageStats stats, DeviceInfo deviceInfo) {
		try {
			// AppInfo and DeviceInfo must be non-null here; only stats may be null.
			info = new JSONObject().put("AppInfo", appInfo.toJson()).put("DeviceInfo", deviceInfo.toJson());
			if (stats != null) {
				info.put("PackageStats", stats.toJson());
			}
		} catch (JSONException e) {
			LogUtil.e("statistics init " + e);
		}
	}

	public static synchronized void addEvent(JSONObject event) {
		events.add(event);
	}

	/** 在后台线程发送；发送成功的事件出队，失败的留待下次 */
	public static void report() {
		final JSONObject body;
		final List<JSONObject> sent;
		synchronized (InitReporter.class) {
			if (info == null) {
				LogUtil.e("statistics not initialised");
				return;
			}
			// Copied under the lock so events added during the post stay queued for the next
			// report.
			sent = new ArrayList<JSONObject>(events);
			try {
				// Copied through toString so the Events key is never added to the shared info.
				body = new JSONObject(info.toString()).put("Events", new JSONArray(sent));
			} catch (JSONException e) {
				LogUtil.e("statistics report " + e);
				return;
			}
		}
		new Thread() {
			public void run() {
				try {
					AbstractAsyncTask.postJson(URL, body);
					synchronized (InitReporter.class) {
						// Runs only after postJson returns normally; on an exception the events
						// stay queued for the next report.
						events.removeAll(sent);
					}
				} catch (Exception e) {
					LogUtil.e("statistics report failed " + e);
				}
			}
		}.start();
	}
}
