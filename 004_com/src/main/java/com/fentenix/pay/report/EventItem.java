/*
 * Holds one recorded event and turns it into a JSON object; opTime carries an epoch-millisecond
 * string that is written as a local date-time, and optime and eventinfo are left out when null.
 */
package com.fentenix.pay.report;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 单条需要上报的数据类
 * 
 */

public final class EventItem {
	/**
	 * 事件id
	 */
	public int eventId;
	/**
	 * 次数
	 */
	public int count;
	/**
	 * 携带的相关文字内容
	 */
	public String eventInfo = null;
	/**
	 * 事件发生的时间
	 */
	public String opTime;

	EventItem() {
	}

	final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("eventid", eventId);
		json.put("count", count);
		if(opTime != null)
			json.put("optime", formatOpTime());
		if (eventInfo != null)
			json.put("eventinfo", eventInfo);
		return json;
	}

	/**
	 * Parses opTime as milliseconds since the epoch, e.g. "1000" is one second after it, formatted
	 * in the default time zone; a non-numeric value is logged and yields an empty string.
	 */
	private String formatOpTime() {
		try {
			Long time = Long.parseLong(opTime);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
		} catch (Exception e) {
			LogUtil.debug(e.toString());
		}
		return "";
	}
}
