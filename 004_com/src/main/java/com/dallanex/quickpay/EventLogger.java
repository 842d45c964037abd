package com.dallanex.quickpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quick-pay SDK's event statistics. Events and page times are posted to the event server from
 * one worker thread; while sending is off or the network is down they wait on the device (in
 * memory or in EventDbHelper's table), and failed posts are kept in preferences until the next
 * flush sends them again.
 */
public final class EventLogger {
    static final String EVENT_URL = "http://m.payservice.example/ums/log/insert.do/ums/postEvent";
    private static final String RETRY_PREFS = "ump_events";

    static EventLogger instance;
    static Handler handler;

    private static final ArrayList storedEvents = new ArrayList();
    private static String tradeNo = "";
    private static String merId = "";
    private static String currentPage;
    private static long pageStartTime;
    private static int pendingRequests;
    private static boolean uploading;

    final Context context;
    final String appId;
    String terminalId;

    private EventLogger(Context context, String appId, String terminalId) {
        this.context = context;
        this.appId = appId;
        this.terminalId = terminalId;
    }

    public static EventLogger init(Context context, String appId, String terminalId) {
        instance = new EventLogger(context.getApplicationContext(), appId, terminalId);
        return instance;
    }

    /** Starts the worker thread once; later calls reuse it. */
    public EventLogger start() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("ump-event-logger");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return this;
    }

    public static void setTradeNo(String no) {
        tradeNo = no == null ? "" : no;
    }

    /** The merchant id of the current order, recorded with each event. */
    public static void logData(String id) {
        merId = id == null ? "" : id;
    }

    /** The terminal id the server assigned, recorded with each later event. */
    public static void logTerminal(String id) {
        if (instance != null) {
            instance.terminalId = id;
        }
    }

    /**
     * Records eventId on page with label. An offline event waits in memory until the next flush
     * when it can't be sent; any other one goes to the event table.
     */
    public static void logEvent(Context context, String page, String eventId, String label, boolean offline) {
        if (instance == null || handler == null) {
            return;
        }
        handler.post(new LogUploadTask(instance, context, eventId, page, label, offline,
                instance.terminalId, tradeNo, merId));
    }

    public static void logEvent(Context context, String page, String eventId, boolean offline) {
        logEvent(context, page, eventId, "", offline);
    }

    static JSONObject buildEventJson(String eventId, String page, String value, HashMap extras) throws JSONException {
        JSONObject json = baseJson();
        json.put("event_identifier", eventId);
        json.put("label", page);
        json.put("value", value == null ? "" : value);
        json.put("time", DeviceInfo.currentTimeStamp());
        if (extras != null) {
            Iterator it = extras.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return json;
    }

    private static JSONObject baseJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appkey", instance == null ? "" : instance.appId);
        json.put("terminalid", instance == null || instance.terminalId == null ? "" : instance.terminalId);
        json.put("tradeno", tradeNo);
        json.put("merid", merId);
        return json;
    }

    /** Keeps one event in memory; flush writes the kept events to the event table. */
    static void storeEvent(String terminalId, String tradeNo, String eventIdentifier, String label, String time, String merId) {
        HashMap event = new HashMap();
        event.put("terminalid", terminalId);
        event.put("tradeno", tradeNo);
        event.put("event_identifier", eventIdentifier);
        event.put("label", label);
        event.put("time", time);
        event.put("merid", merId);
        synchronized (storedEvents) {
            storedEvents.add(event);
        }
    }

    public static void onPageStart(String page) {
        currentPage = page;
        pageStartTime = System.currentTimeMillis();
    }

    /** The page is on screen again: its time counts from now. */
    public static void resume() {
        pageStartTime = System.currentTimeMillis();
    }

    /** Sends how long page was shown, or keeps it for a retry while it can't be sent. */
    public static void onPageEnd(final Context context, String page) {
        if (instance == null || handler == null) {
            return;
        }
        long duration = page != null && page.equals(currentPage) ? System.currentTimeMillis() - pageStartTime : 0;
        final JSONObject json;
        try {
            json = baseJson();
            json.put("page", page);
            json.put("duration", duration);
            json.put("time", DeviceInfo.currentTimeStamp());
        } catch (JSONException e) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                if (1 == DeviceInfo.getLocalReportPolicy(context) && DeviceInfo.isNetworkAvailable(context)) {
                    synchronized (EventLogger.class) {
                        pendingRequests++;
                    }
                    HttpUtils.postAsync(EVENT_URL, json.toString(), new PageInfoSaveCallback(json, context, "onPageEnd"));
                } else {
                    saveForRetry("pageInfo", json, context);
                }
            }
        });
    }

    /**
     * Writes the events kept in memory to the event table and, when online, sends the posts kept
     * for a retry again.
     */
    public static void flush(final Context context) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                ArrayList events;
                synchronized (storedEvents) {
                    events = new ArrayList(storedEvents);
                    storedEvents.clear();
                }
                EventDbHelper.getInstance(context).insertEvents(events);
                if (!DeviceInfo.isNetworkAvailable(context)) {
                    return;
                }
                String[] keys = {"pageInfo", "eventInfo"};
                for (int k = 0; k < keys.length; k++) {
                    JSONArray saved = takeSaved(context, keys[k]);
                    for (int i = 0; i < saved.length(); i++) {
                        JSONObject json = saved.optJSONObject(i);
                        if (json != null) {
                            handler.post(new DeferredEventTask(context, json));
                        }
                    }
                }
            }
        });
    }

    /** Sends the event table's rows as one batch; the rows go once the server confirms it. */
    public static void flushEvent() {
        if (instance == null || handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                if (uploading || !DeviceInfo.isNetworkAvailable(instance.context)) {
                    return;
                }
                JSONArray batch = new JSONArray();
                Cursor cursor = EventDbHelper.getInstance(instance.context).queryEvents();
                try {
                    while (cursor.moveToNext()) {
                        JSONObject row = new JSONObject();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        batch.put(row);
                    }
                } catch (JSONException e) {
                    return;
                } finally {
                    cursor.close();
                }
                if (batch.length() == 0) {
                    return;
                }
                File file = new File(instance.context.getCacheDir(), "ump_events.json");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(batch.toString().getBytes("UTF-8"));
                    out.close();
                } catch (Exception e) {
                    return;
                }
                uploading = true;
                HttpUtils.postAsync(EVENT_URL, batch.toString(), new FileResultDeliverer(file));
            }
        });
    }

    /** The server took the batch in file: its rows leave the event table. */
    static void onUploadSucceeded(File file) {
        EventDbHelper db = EventDbHelper.getInstance(instance.context);
        db.markAllUploaded();
        db.deleteUploaded();
        file.delete();
        uploading = false;
    }

    /** The batch was refused: its rows stay for the next flushEvent. */
    static void onUploadFailed() {
        uploading = false;
    }

    /** Keeps json under key until flush sends it again. */
    static synchronized void saveForRetry(String key, JSONObject json, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(RETRY_PREFS, Context.MODE_PRIVATE);
        JSONArray saved = readSaved(prefs, key);
        saved.put(json);
        prefs.edit().putString(key, saved.toString()).commit();
    }

    /** Removes and returns the posts kept under key. */
    private static synchronized JSONArray takeSaved(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(RETRY_PREFS, Context.MODE_PRIVATE);
        JSONArray saved = readSaved(prefs, key);
        prefs.edit().remove(key).commit();
        return saved;
    }

    private static JSONArray readSaved(SharedPreferences prefs, String key) {
        try {
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    static void uploadDeferred(Context context, JSONObject json) {
        synchronized (EventLogger.class) {
            pendingRequests++;
        }
        HttpUtils.postAsync(EVENT_URL, json.toString(), new PageInfoCallback(json, context));
    }

    /** One post ended; with none left the event table is closed until it is needed again. */
    static void onRequestFinished() {
        synchronized (EventLogger.class) {
            pendingRequests--;
            if (pendingRequests > 0 || handler == null) {
                return;
            }
        }
        handler.post(new DatabaseCloseRunnable());
    }

    static void closeDatabase() {
        if (instance != null) {
            EventDbHelper.getInstance(instance.context).closeDatabase();
        }
    }
}
