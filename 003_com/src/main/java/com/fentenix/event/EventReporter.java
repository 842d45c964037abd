/*
 * Queues numbered events in the "event_flag_35" preferences file, keyed by millisecond timestamps,
 * and uploads them on a background thread as one gzip-compressed JSON batch sent by HTTP POST.
 * init reads an on/off switch and a maximum send count from PayPreferences, and the send counter
 * from the event file; it disables reporting when the switch is not "true" or the counter has
 * reached the maximum. getInstance(Context) must run first, because sendEvents and
 * addEventWithInfo use the preferences it opens. Each upload attempt made while enabled adds one
 * to the counter, and a successful attempt also deletes the events it sent.
 */
package com.fentenix.event;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

public class EventReporter {
	private static final String tag = EventReporter.class.getSimpleName();
	
	private static EventReporter instance = null;
	/**
	 * Static, so one flag serves every caller: init sets it, and sendEvents and addEventWithInfo
	 * do nothing while it is false.
	 */
	private static boolean enabled = true;     // 总开关
	
	private String wareId;
	private String transSeq;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private static String maxSendTimesKey = "max_event_send_times";
	private static String eventSendTimesKey = "event_send_times";
	private static String eventInfoSwitchKey = "event_info_switch";
	/**
	 * Count of recorded upload attempts, loaded by init and stored back under eventSendTimesKey
	 * after each attempt.
	 */
	private static int sendCount = 0;
	
	/**
	 * The counter and the queued events share this one file, and this single editor makes every
	 * write.
	 */
	private EventReporter(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("event_flag_35", 0);
		prefsEditor = prefs.edit();
	}
	
	/**
	 * Example: the switch is "true", the maximum defaults to "5" and the stored count is "5", so 5
	 * <= 5 disables reporting; with a stored count of "3" it stays enabled. A non-numeric stored
	 * value makes parseInt throw, and nothing here catches it.
	 */
	public static void init(Context context) {
		enabled = true;
		PayPreferences pref = new PayPreferences(context);
		String enables = pref.getString(eventInfoSwitchKey, "true");
		
		if ("true".equalsIgnoreCase(enables)) {
			int max = Integer.parseInt(pref.getString(maxSendTimesKey, "5"));
			SharedPreferences prefs = context.getSharedPreferences(
					"event_flag_35", 0);
			sendCount = Integer.parseInt(prefs.getString(eventSendTimesKey, "0"));
			
			if (max <= sendCount) {
				enabled = false;
			}
		} else {
			enabled = false;
		}
	}
	
	private EventReporter() {
	}
	
	public final String getWareId() {
		return wareId;
	}

	public final void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public final String getTransSeq() {
		return transSeq;
	}

	public final void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}

	/**
	 * Returns true only on HTTP 200. Any exception from compression or the request is logged and
	 * gives false. The finally block shuts down each call's client, even on the early return.
	 */
	public static boolean postEvents(JSONObject jBody) {
		try {
			HttpPost post = new HttpPost("http://events.example:4082/useractive");
			String content = jBody.toString();
			LogUtil.log("EVENTINFO: " + content);
			byte[] buf = DeviceInfoUtils.gzipCompress(content);
			ByteArrayEntity entity = new ByteArrayEntity(buf);
			entity.setContentEncoding("UTF-8");
			post.setEntity(entity);
			post.addHeader("Content-Encoding", "gzip");
			post.addHeader("Content-Type", "application/x-gzip");
	        HttpClient httpClient = new DefaultHttpClient();
	        try {
	        	HttpResponse response = httpClient.execute(post);
	        	StatusLine statusLine = response.getStatusLine();
	        	int status = statusLine.getStatusCode();
	        	if (status == HttpStatus.SC_OK) {
	        		LogUtil.log("EVENTINFO:  success");
	        		return true;
	        	} else {
	        		LogUtil.log("EVENTINFO: fail status: " + status);
	        	}
	        } finally {
	        	httpClient.getConnectionManager().shutdown();
	        }
		} catch (Exception e) {
			LogUtil.log(e.toString());
		}
		
		return false;
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static EventReporter getInstance(Context context) {
		if (instance == null) {
			synchronized (EventReporter.class) {
				if (instance == null) {
					instance = new EventReporter(context);
				}
			}
		}
		return instance;
	}
	
	public final void sendEvents() {
		if (enabled) {
			new Thread() {
				@Override
				public final void run() {
					EventBatchReport report = new EventBatchReport();
					report.msgType = 4;
					report.terminalId = DeviceInfoUtils.getDeviceCode(context);
					report.transSeq = getTransSeq();
					report.wareId = getWareId();
					
					ArrayList list = new ArrayList();
					Map mapEvents = prefs.getAll();
					
					Iterator iter;
					// Every key except the counter key is a timestamp. Values split as follows:
					// "12_abc" gives id 12 and info "abc"; "12_" gives length 1 because split
					// drops trailing empty strings, so no info is set; "12_a_b" gives length 3, so
					// no info is set either.
					for (iter = mapEvents.keySet().iterator(); iter.hasNext();) {
						String key = (String)iter.next();
						if (key.startsWith(eventSendTimesKey)) {
							continue;
						}
						
						EventItem item = new EventItem();
						item.opTime = key;
						String value = (String)mapEvents.get(key);
						String[] values = value.split("_");
						// A non-numeric id throws NumberFormatException, which is not caught and
						// ends the thread.
						item.eventId = Integer.parseInt(values[0]);
						if (values.length == 2) {
							item.eventInfo = values[1];
						}
						item.count = 1;
						list.add(item);
					}
					
					report.eventNum = list.size();
					report.events = list;
					
					// With nothing queued, no request is made and the counter is unchanged.
					if (report.eventNum > 0 && !report.events.isEmpty()) {
						try {
							if (EventReporter.postEvents(report.toJson())) {
								// enabled is checked again because init may have changed it while
								// the upload ran.
								if (enabled) {
									// The sent events are removed before the counter is written
									// back; events added meanwhile are kept.
									for (int i = 0; i < list.size(); i++) {
										prefsEditor.remove(((EventItem)list.get(i)).opTime);
									}
									prefsEditor.commit();
									// Example: with the default maximum of 5, after the fifth
									// attempt the next init disables reporting.
									sendCount++;
									prefsEditor.putString(eventSendTimesKey, sendCount + "");
									prefsEditor.commit();
								}
							} else {
								// A failed upload keeps the events for a later attempt but still
								// counts toward the maximum.
								if (enabled) {
									sendCount++;
									prefsEditor.putString(eventSendTimesKey, sendCount + "");
									prefsEditor.commit();
								}
							}
						} catch (JSONException e) {
							LogUtil.log(e.toString());
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Keyed by the current millisecond, moved on past any key already stored. A null eventInfo is
	 * stored as the text "null".
	 */
	public final void addEventWithInfo(int eventId, String eventInfo) {
		// Example: if key 1000 is taken, the event is stored under 1001. Nothing is stored while
		// reporting is disabled.
		if (enabled) {
			long time = new Date().getTime();
			while (prefs.contains(time + ""))
				time++;
			String value = eventId + "_" + eventInfo;
			prefsEditor.putString(time + "", value);
			prefsEditor.commit();
		}
	}
	
	public final void addEvent(int eventId) {
		// Stored as "id_", which sendEvents reads back with no info.
		addEventWithInfo(eventId, "");
	}
}
