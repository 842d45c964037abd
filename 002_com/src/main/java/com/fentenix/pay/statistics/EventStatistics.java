/*
 * Keeps a local queue of numbered events in the "event_flag_35" preferences and uploads it as one
 * gzipped JSON report. recordEvent stores each event under a unique millisecond key.
 * uploadStoredEvents reads every non-counter entry on a new thread, sends them through postEvent
 * and deletes the sent keys only on HTTP 200. The static enabled flag and sendTimes counter are
 * shared by all callers: loadSwitches sets them from config and the stored counter, and each
 * upload attempt bumps the counter.
 */
package com.fentenix.pay.statistics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventStatistics {
	private static String MAX_SEND_TIMES_KEY = "max_event_send_times";
	/**
	 * Key of the attempt counter, kept in the same preferences as the events, so uploads must skip
	 * it.
	 */
	private static String SEND_TIMES_KEY = "event_send_times";
	private static String INFO_SWITCH_KEY = "event_info_switch";
	private static EventStatistics instance = null;
	private String waresId;
	private String transSeq;
	private Activity activity;
	private SharedPreferences prefs;
	/**
	 * Static, so one loadSwitches call turns recording and uploading off for the whole process.
	 */
	private static boolean enabled = true;

	private static int sendTimes = 0;
	private SharedPreferences.Editor editor;

	private EventStatistics(Activity activity) {
		this.activity = activity;
		this.prefs = activity.getSharedPreferences("event_flag_35", 0);
		this.editor = this.prefs.edit();
	}

	private EventStatistics() {
	}

	public final String getWaresId() {
		return this.waresId;
	}

	public final void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public final String getTransSeq() {
		return this.transSeq;
	}

	public final void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}

	/**
	 * The first Activity passed is kept for the life of the singleton; later arguments are
	 * ignored.
	 */
	public synchronized static EventStatistics getInstance(Activity paramActivity) {
		if (instance == null) {
			instance = new EventStatistics(paramActivity);
		}

		return instance;
	}

	/**
	 * Gzips the JSON text, posts it and returns true only for status 200; any exception is logged
	 * and yields false.
	 */
	public static boolean postEvent(JSONObject paramJSONObject) {
		try {
			HttpPost localHttpPost = new HttpPost("http://stats.example:6690/useractive");
			String jdata = paramJSONObject.toString();
			StatsLog.log("EVENTINFO: " + jdata);

			ByteArrayEntity postEntity = new ByteArrayEntity(CommonUtils.gzip(jdata));
			postEntity.setContentEncoding("UTF-8");
			localHttpPost.setEntity(postEntity);
			localHttpPost.addHeader("Content-Encoding", "gzip");
			localHttpPost.addHeader("Content-Type", "application/x-gzip");
			DefaultHttpClient localHttpClient = new DefaultHttpClient();
			HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
			int statusCode = localHttpResponse.getStatusLine().getStatusCode();
			localHttpClient.getConnectionManager().shutdown();
			Log.i("!!!!!!!!!!!", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!statusCode==" + statusCode);
			if (statusCode == 200) {
				StatsLog.log("EVENTINFO:  success");
				return true;
			} else {
				StatsLog.log("EVENTINFO: fail status: " + statusCode);
				return false;
			}
		} catch (Exception localException) {
			StatsLog.log(localException.toString());
		}
		return false;
	}

	/**
	 * Does nothing when disabled; otherwise the read, the upload and the cleanup run on a new
	 * thread, so the caller returns at once.
	 */
	public final void uploadStoredEvents() {
		if (!enabled)
			return;

		Thread localThread = new Thread() {
			public final void run() {
				EventReport localEventReport = new EventReport();
				localEventReport.msgType = 4;
				localEventReport.terminalId = CommonUtils.getTerminalId(activity);
				localEventReport.transSeq = getTransSeq();
				localEventReport.waresId = getWaresId();
				ArrayList localArrayList = new ArrayList();
				Map localMap = prefs.getAll();
				Iterator localIterator = localMap.keySet().iterator();

				while (true) {
					if (!localIterator.hasNext()) {
						localEventReport.eventNum = localArrayList.size();
						localEventReport.eventList = localArrayList;

						// An empty queue sends nothing and leaves the attempt counter unchanged.
						if ((localEventReport.eventNum <= 0) || localEventReport.eventList.isEmpty()) {
							return;
						}

						try {
							EventStatistics localEventStatistics = EventStatistics.this;
							JSONObject localJSONObject = localEventReport.toJson();

							if (EventStatistics.postEvent(localJSONObject)) {
								// Only items in this report are removed, so events recorded while
								// the post was in flight stay queued.
								if (EventStatistics.enabled) {
									for (Object localItem : localArrayList) {
										editor.remove(((EventItem) localItem).opTime);
									}
									editor.commit();

									// Success and failure both count as an attempt; with the
									// default limit of 5, once five attempts are stored the next
									// loadSwitches disables statistics.
									sendTimes += 1;
									editor.putString(SEND_TIMES_KEY, sendTimes + "");
									editor.commit();
								}

								return;
							} else {
								if (enabled) {
									sendTimes += 1;
									editor.putString(SEND_TIMES_KEY, sendTimes + "");
									editor.commit();
								}

								return;
							}
						} catch (JSONException localJSONException) {
							StatsLog.log(localJSONException.toString());
							return;
						}
					}

					// Keys are record timestamps, values are "eventId_info"
					String str = (String) localIterator.next();
					if (!str.startsWith(SEND_TIMES_KEY)) {
						EventItem localEventItem = new EventItem();
						localEventItem.opTime = str;

						// Splitting drops trailing empty parts, so "7_" gives just ["7"] and
						// eventInfo stays unset; info containing "_" gives more than two parts and
						// is also not kept.
						String[] arrayOfString = ((String) localMap.get(str)).split("_");
						localEventItem.eventId = Integer.parseInt(arrayOfString[0]);

						if (arrayOfString.length == 2) {
							localEventItem.eventInfo = arrayOfString[1];
						}

						localEventItem.count = 1;
						localArrayList.add(localEventItem);
					}
				}

			}
		};
		localThread.start();
	}

	/**
	 * Resets enabled first, so a switch turned back on re-enables; a switch other than "true"
	 * disables without reading the counter. Example: limit "5" and stored counter "5" gives 5 <=
	 * 5, so enabled becomes false.
	 */
	public static void loadSwitches(Activity activity) {
		enabled = true;
		ConfigStore localConfigStore = new ConfigStore(activity);
		String str1 = localConfigStore.getValue(INFO_SWITCH_KEY, "true");
		if (!"true".equalsIgnoreCase(str1)) {
			enabled = false;
			return;
		}

		int maxTimes = Integer.parseInt(localConfigStore.getValue(MAX_SEND_TIMES_KEY, "5"));
		SharedPreferences localSharedPreferences = activity.getSharedPreferences("event_flag_35", 0);
		sendTimes = Integer.parseInt(localSharedPreferences.getString(SEND_TIMES_KEY, "0"));
		if (maxTimes <= sendTimes)
			enabled = false;
	}

	public final void recordEvent(int paramInt, String paramString) {
		if (!enabled)
			return;

		// If key 1000 is taken, 1001 is tried, and so on, so two events in the same millisecond
		// never overwrite each other.
		long time = new Date().getTime();
		while (prefs.contains(String.valueOf(time))) {
			time++;
		}
		editor.putString(new StringBuilder().append(time).toString(), paramInt + "_" + paramString);
		editor.commit();
	}

	public final void recordEvent(int eventId) {
		recordEvent(eventId, "");
	}
}
