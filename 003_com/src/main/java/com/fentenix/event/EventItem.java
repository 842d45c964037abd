/*
 * One recorded event as sent in a batch report; opTime holds epoch milliseconds as text and is
 * written out as a local date-time string.
 */
package com.fentenix.event;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public class EventItem {
	private static final String tag = EventItem.class.getSimpleName();
	
	public int eventId;
	public int count;
	
	// 事件具体信息
	public String eventInfo = null;
	
	// 事件发生时间，long类型如：1366114533000
	public String opTime;
	
	EventItem() {
		
	}
	
	final JSONObject toJson()
	throws JSONException {
	    JSONObject jObj = new JSONObject();
	    jObj.put("eventid", eventId);
	    jObj.put("count", count);
	    if (opTime != null) {
	    	jObj.put("optime", formatOpTime());
	    }
	    
	    if (eventInfo != null) {
	        jObj.put("eventinfo", eventInfo);
	    }
	    return jObj;
	}
	
	/**
	 * Example: "1366114533000" becomes "yyyy-MM-dd HH:mm:ss" in the device's default time zone; a
	 * non-numeric opTime is logged and gives "", so optime is still sent but empty.
	 */
	private String formatOpTime() {
		try {
			Long time = Long.parseLong(opTime);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return format.format(new Date(time));
		} catch (Exception e) {
			LogUtil.log(e.toString());
		}
		
		return "";
	}
}
