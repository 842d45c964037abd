/*
 * Queues statistics events in a SharedPreferences file and uploads them in batches. saveEvent
 * stores each event under a unique millisecond-timestamp key. reportStoredEvents reads every
 * stored event on a background thread, wraps them in an EventReport, posts the compressed JSON and
 * deletes the keys on success. Each completed post, successful or not, raises a send counter kept
 * in the same file, and loadSwitches compares that counter with a configured maximum to set the
 * static enabled flag that gates both saving and reporting. enabled starts true and changes only
 * when loadSwitches runs.
 */
package com.fentenix.pay.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventManager {

    private static String maxSendTimesKey = "max_event_send_times";
    private static String sendTimesKey = "event_send_times";
    private static String eventInfoSwitchKey = "event_info_switch";
    private static EventManager instance = null;
    private Activity activity;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String terminalId;
    private String transSeq;
    private static boolean enabled = true;
    /**
     * In-memory copy of the persisted send counter; loadSwitches loads it and each upload attempt
     * increments it.
     */
    private static int sentCount = 0;

    private EventManager(Activity activity1) {
        activity = activity1;
        // Events and the send counter share this file, so readers must skip the counter key.
        prefs = activity1.getSharedPreferences("event_flag_35", 0);
        editor = prefs.edit();
    }

    // Reporting is turned off by the switch or once the send count reaches the configured maximum
    public static void loadSwitches(Activity activity1) {
        // Reset to true first, so a later call with a raised maximum or a re-enabled switch turns
        // reporting back on.
        enabled = true;
        PayPreferences payprefs=new PayPreferences(activity1);
        String infoSwitch = payprefs.getString(eventInfoSwitchKey, "true");
        if("true".equalsIgnoreCase(infoSwitch)){
        	String maxTimes = payprefs.getString(maxSendTimesKey, "5");
        	// Both counts go through Integer.parseInt, so non-numeric stored text throws out of
        	// this method; with maximum 5, a stored count of 5 disables reporting and 4 leaves it
        	// on.
        	int mt=Integer.parseInt(maxTimes);
        	SharedPreferences eventprefs = activity1.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE);
        	String times = eventprefs.getString(sendTimesKey, "0");
        	sentCount = Integer.parseInt(times);
			if (mt <= sentCount) {
				enabled = false;
			}
        }else{
        	enabled = false;
        }
    }

    private EventManager() {
    }

    public final String getTerminalId() {
        return terminalId;
    }

    public final void setTerminalId(String s) {
        terminalId = s;
    }

    public final String getTransSeq() {
        return transSeq;
    }

    public final void setTransSeq(String s) {
        transSeq = s;
    }

    /**
     * Compresses the JSON text with ToolUtils2.gzipCompress, posts it with gzip headers and
     * returns true only for HTTP 200; any other status or exception is logged and gives false.
     */
    public static boolean postEventInfo(JSONObject jsonobject) {
        try {
            HttpPost httppost = new HttpPost("http://data.stats.example:8082/useractive");
            String s = jsonobject.toString();
            StatLog.log((new StringBuilder("EVENTINFO: ")).append(s).toString());
            byte abyte0[] = ToolUtils2.gzipCompress(s);
            ByteArrayEntity bytearrayentity = new ByteArrayEntity(abyte0);
            bytearrayentity.setContentEncoding("UTF-8");
            httppost.setEntity(bytearrayentity);
            httppost.addHeader("Content-Encoding", "gzip");
            httppost.addHeader("Content-Type", "application/x-gzip");
            DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
            int i;
            try {
                i = defaulthttpclient.execute(httppost).getStatusLine().getStatusCode();
            } finally {
                // Runs even when execute throws, releasing the connections of this per-call
                // client.
                defaulthttpclient.getConnectionManager().shutdown();
            }
            if(i == 200)
            {
                    StatLog.log("EVENTINFO:  success");
                    return true;
            } else
            {
                    StatLog.log((new StringBuilder("EVENTINFO: fail status: ")).append(i).toString());
                    return false;
            }
        }
        catch(Exception exception)
        {
            StatLog.log(exception.toString());
        }
        return false;
    }

    /**
     * Lazily creates the single instance; later calls keep the Activity and preferences from the
     * first call and ignore their argument.
     */
    public static synchronized EventManager getInstance(Activity activity1) {
        if(instance == null)
        {
            instance = new EventManager(activity1);
        }
        return instance;
    }

    public final void reportStoredEvents() {
        // enabled is read again after the post, so clearing it while the thread runs skips key
        // removal and the counter update.
        if(!enabled)
        {
            return;
        } else
        {
            Thread thread = new Thread() {

                public final void run() {
                    EventReport eventreport = new EventReport();
                    eventreport.msgType = 4;
                    eventreport.terminalId = ToolUtils2.getDeviceFingerprint(activity);
                    eventreport.transSeq = getTransSeq();
                    eventreport.waresId = getTerminalId();
                    ArrayList arraylist = new ArrayList();
                    Map map = prefs.getAll();
                    String s;
                    // Stored events are keyed by their timestamp, valued "eventId_eventInfo"
                    for(Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                    	s = (String)iterator.next();                        
                        // Skips the counter key stored in the same file; every other key is
                        // treated as an event timestamp.
                        if(!s.startsWith("event_send_times"))
                        {
                        	EventItem eventitem = new EventItem();
                            eventitem.opTime = s;
                            // Values are "eventId_eventInfo": "7_x" gives id 7 and info x; "7_"
                            // splits into one part, so info stays null; info containing an
                            // underscore gives three parts and is also dropped.
                            String as[] = ((String)map.get(s)).split("_");
                            eventitem.eventId = Integer.parseInt(as[0]);
                            if(as.length == 2)
                                eventitem.eventInfo = as[1];
                            eventitem.count = 1;
                            arraylist.add(eventitem);
                        }
                    }

                    eventreport.eventNum = arraylist.size();
                    eventreport.eventList = arraylist;
                    if(eventreport.eventNum > 0 && !eventreport.eventList.isEmpty())
                        try
                        {
                            // On success the sent keys are removed and committed before the
                            // counter rises; a failed post raises the counter too, so the maximum
                            // limits attempts, not successes. Only keys read into arraylist are
                            // removed, so events saved while the post ran stay for the next
                            // report.
                            if(postEventInfo(eventreport.toJson()))
                            {
                                if(enabled)
                                {
                                    for(int j = 0; j < arraylist.size(); j++)
                                        editor.remove(((EventItem)arraylist.get(j)).opTime);
                                    editor.commit();
                                    sentCount = sentCount + 1;
                                    editor.putString("event_send_times", (new StringBuilder()).append(sentCount).toString());
                                    editor.commit();
                                }
                            } else
                            if(enabled)
                            {
                                sentCount = sentCount + 1;
                                editor.putString("event_send_times", (new StringBuilder()).append(sentCount).toString());
                                editor.commit();
                            }
                        }
                        catch(JSONException jsonexception)
                        {
                            // A serialization failure is only logged; no keys are removed and the
                            // counter stays unchanged.
                            StatLog.log(jsonexception.toString());
                        }
                }

            };
            thread.start();
            return;
        }
    }

    public final void saveEvent(int i, String s) {
        if(enabled)
        {
            // The key is the current time in milliseconds; if it is taken it moves up by one until
            // free, e.g. 1000 taken gives 1001.
            String s1 = (new StringBuilder()).append((new Date()).getTime()).toString();
            while(prefs.contains(s1))
                s1 = String.valueOf(Long.parseLong(s1) + 1);
            editor.putString(s1, (new StringBuilder()).append(i).append("_").append(s).toString());
            editor.commit();
        }
    }

    public final void saveEvent(int i) {
        saveEvent(i, "");
    }

}
