/*
 * Keeps analytics events in a private preferences file and sends them in batches. recordEvent
 * stores each event under a millisecond timestamp key with the value "eventId_info".
 * sendSavedEvents reads every stored entry on a background thread, builds an EventReportMessage,
 * and posts its JSON gzip-compressed through postEventInfo. The static enabled flag and the
 * attempt counter stored under the send-times key decide whether any of this happens, and
 * checkSendLimit sets both, so call it before recording or sending. getInstance must first receive
 * an Activity, because only that constructor sets up prefs.
 */
package com.fentenix.pay.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @desc 事件上报类，用来保存，以及发送事件信息和文字内容。
 * 
 */

public final class EventReporter {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private Activity activity;

	/**
	 * 当前用户的id
	 */
	private String userId;
	/**
	 * 当前用户帐号
	 */
	private String userAccount;

	/**
	 * Built from the first Activity passed to getInstance, and any Activity passed on later calls
	 * is ignored.
	 */
	private static EventReporter instance = null;
	/**
	 * Shared by every caller and stays true until checkSendLimit turns it off.
	 */
	private static boolean enabled = true;

	/**
	 * Loaded from disk by checkSendLimit, then raised and written back by sendSavedEvents after
	 * each post attempt.
	 */
	private static int sendCount = 0;

	// 上报限制相关的键名
	private static String MAX_SEND_TIMES_KEY = "max_event_send_times";
	private static String SEND_TIMES_KEY = "event_send_times";
	private static String INFO_SWITCH_KEY = "event_info_switch";

	private EventReporter(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	private EventReporter() {
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserAccount() {
		return userAccount;
	}

	public final void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	/**
	 * @desc 根据"event_info_switch"开关以及"max_event_send_times"与已发送次数"event_send_times"，
	 *       判断是否允许上报事件
	 */

	public static void checkSendLimit(Activity context) {
		// Reset first so that a lower stored count or a higher maximum can turn reporting back on.
		enabled = true;
		PreferenceStore limit = new PreferenceStore(context);
		if ("true".equalsIgnoreCase(limit.getString(INFO_SWITCH_KEY, "true"))) {
			// Both values are parsed without a catch, so a non-numeric stored string throws to the
			// caller. With a maximum of 5, a count of 5 disables reporting and a count of 4 leaves
			// it on.
			int maxSendTimes = Integer.parseInt(limit.getString(MAX_SEND_TIMES_KEY, "5"));
			sendCount = Integer.parseInt(context.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE).getString(SEND_TIMES_KEY, "0"));
			if (maxSendTimes <= sendCount)
				enabled = false;
		} else {
			enabled = false;
		}
	}

	/**
	 * 上报事件
	 * 
	 * @param obj
	 * @return 发送成功或者失败
	 */

	public static boolean postEventInfo(JSONObject obj) {
		try {
			HttpPost post = new HttpPost("http://report.example:6690/useractive");
			String str = obj.toString();
			LogUtil.debug( "EVENTINFO: " + str);
			// The body is raw gzip bytes, which is why the two headers below announce gzip.
			byte[] zip_bytes = ToolUtils.gzipCompress(str);
			ByteArrayEntity reg = new ByteArrayEntity(zip_bytes);
			reg.setContentEncoding("UTF-8");
			post.setEntity(reg);
			// 以压缩格式发给后台
			post.addHeader("Content-Encoding", "gzip");
			post.addHeader("Content-Type", "application/x-gzip");
			HttpClient httpClient = new DefaultHttpClient();
			int statusCode;
			try {
				HttpResponse httpResponse = httpClient.execute(post);
				statusCode = httpResponse.getStatusLine().getStatusCode();
			} finally {
				// Shutting down in finally releases the connection even when execute throws, and
				// that exception then reaches the outer catch and returns false.
				httpClient.getConnectionManager().shutdown();
			}
			Log.i("!!!!!!!!!!!", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!statusCode==" + statusCode);
			// Only an exact 200 counts as success, so any other 2xx status returns false.
			if (statusCode == 200) {
				LogUtil.debug("EVENTINFO:  success");
				return true;
			} else {
				LogUtil.debug("EVENTINFO: fail status: " + statusCode);
				return false;
			}
		} catch (Exception e) {
			LogUtil.debug( e.toString());
			return false;
		}
	}

	/**
	 * @desc 获得EventReporter的唯一实例对象
	 * @param activity
	 * @return EventReporter的一个instance
	 */
	public final static synchronized EventReporter getInstance(Activity activity) {
		if (instance == null) {
			instance = new EventReporter(activity);
		}
		return instance;
	}

	public final void sendSavedEvents() {
		if (!enabled)
			return;

		Thread t = new Thread() {
			@Override
			public final void run() {
				EventReportMessage msg = new EventReportMessage();
				msg.msgType = 4;
				msg.terminalId = ToolUtils.getChannelFromManifest(activity);
				msg.userAccount = getUserAccount();
				msg.userId = getUserId();
				ArrayList<EventItem> items = new ArrayList<EventItem>();
				// getAll also returns the send-times counter entry, and the loop below skips it.
				Map<String, String> eventTimes = (Map<String, String>) prefs.getAll();

				for (String key : eventTimes.keySet()) {
					if (key.startsWith(SEND_TIMES_KEY)) {
						continue;
					}else{
					EventItem item = new EventItem();
					item.opTime = key;
					// A value of "12_abc" gives id 12 and info "abc". recordEvent(12) stores
					// "12_", which split turns into one element because trailing empty strings are
					// dropped, so eventInfo stays unset. Info that itself contains "_" yields more
					// than two parts and is also dropped.
					String[] ids = eventTimes.get(key).split("_");
					item.eventId = Integer.parseInt(ids[0]);
					if (ids.length == 2)
						item.eventInfo = ids[1];
					item.count = 1;
					items.add(item);
					}
				}
				msg.eventCount = items.size();
				msg.eventList = items;
				// With no stored events no request is made and the attempt counter does not
				// change.
				if (msg.eventCount <= 0 || msg.eventList.isEmpty())
					return;

				try {
						boolean sendSuc = postEventInfo(msg.toJson());
						if (sendSuc) {
							// Checked again after the post because checkSendLimit may have changed
							// the flag while the request was running.
							if (enabled) {
								for (EventItem item : items) {
									// Only the keys in this snapshot are removed, so events
									// recorded during the post stay stored for the next send.
									prefsEditor.remove(item.opTime);
								}
								prefsEditor.commit();
								++sendCount;
								// 写文件SharedPreference
								prefsEditor.putString(SEND_TIMES_KEY, sendCount + "");
								prefsEditor.commit();
							}
						} else {
							if (enabled) {
								// A failed post also uses up one attempt toward the maximum, the
								// same as a successful one.
								++sendCount;
								// 写文件SharedPreference
								prefsEditor.putString(SEND_TIMES_KEY, sendCount + "");
								prefsEditor.commit();
							}
						}
				} catch (JSONException e) {
					LogUtil.debug(e.toString());
				}
			}
		};
		t.start();
	}

	/**
	 * @desc 保存上报的事件
	 * @param eventId
	 * @param info
	 */
	

	public final void recordEvent(int eventId, String info) {
		if (!enabled)
			return;
		long now = new Date().getTime();
		String id = String.valueOf(now);
		// Probes upward one millisecond at a time until it finds a free key, so two events in the
		// same millisecond T are stored under T and T+1.
		while (prefs.contains(id))
			id = String.valueOf(++now);
		prefsEditor.putString(id, eventId + "_" + info);
		prefsEditor.commit();
	}

	public final void recordEvent(int eventId) {
		recordEvent(eventId, "");
	}

}
