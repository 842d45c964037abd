/*
 * One recorded event and its JSON form for the statistics report; optime and eventinfo are written
 * only when set.
 */
package com.fentenix.pay.statistics;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventItem {
	public int eventId;
	public int count;
	public String opTime;
	public String eventInfo;

	EventItem() {
		eventInfo = null;
	}

	final JSONObject toJson() throws JSONException {
		JSONObject jsonobject;
		jsonobject = new JSONObject();
		jsonobject.put("eventid", eventId);
		jsonobject.put("count", count);
		if (opTime != null)
			jsonobject.put("optime", formatOpTime());
		if (eventInfo != null)
			jsonobject.put("eventinfo", eventInfo);
		return jsonobject;
	}

	/**
	 * opTime holds epoch milliseconds as text and becomes a local "yyyy-MM-dd HH:mm:ss" string;
	 * unparsable text is logged and gives an empty optime.
	 */
	private String formatOpTime() {
		String result = "";
		try {
			SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Long time = Long.parseLong(opTime);
			result = sim.format(new Date(time));
		} catch (Exception e) {
			StatLog.log(e.toString());
		}
		return result;
	}
}
