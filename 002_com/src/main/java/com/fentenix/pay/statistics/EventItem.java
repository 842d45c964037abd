/*
 * Holds one recorded event and turns it into JSON with its id and count, plus a readable time and
 * an info string when those are set.
 */
package com.fentenix.pay.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventItem {
	public String opTime;
	public int eventId;
	public int count;
	public String eventInfo = null;

	EventItem() {
	}

	final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("eventid", this.eventId);
		json.put("count", this.count);

		if (this.opTime != null) {
			json.put("optime", formatOpTime());
		}

		if (this.eventInfo != null) {
			json.put("eventinfo", this.eventInfo);
		}

		return json;
	}

	/**
	 * Reads opTime as epoch milliseconds and formats it in the device's default time zone. A
	 * non-numeric value such as "abc" is logged and gives an empty string, so the optime key is
	 * still written.
	 */
	private String formatOpTime() {
		String msTime;
		
		try{
			msTime = opTime;
			Long msTime_Long= Long.parseLong(msTime);
			java.text.SimpleDateFormat sdf1=new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf1.format(new java.util.Date(msTime_Long));
			
			return date;
		}catch(Exception e){
			StatsLog.log(e.toString());
			return "";
		}
	}
}
