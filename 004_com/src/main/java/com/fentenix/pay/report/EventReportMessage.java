/*
 * Builds the JSON for an event report. msgtype and eventcount are always written; empty text
 * fields are left out; each EventItem supplies its own JSON for eventlist.
 */
package com.fentenix.pay.report;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 事件上报消息：用户和本次上报的事件列表
 */
final class EventReportMessage extends BaseMessage {
	public String userAccount;
	public String userId;
	public int eventCount;
	public List<EventItem> eventList;

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgtype", msgType);
		if (!TextUtils.isEmpty(terminalId))
			json.put("terminalid", terminalId);
		if (!TextUtils.isEmpty(userAccount))
			json.put("useraccount", userAccount);
		if (!TextUtils.isEmpty(userId))
			json.put("userid", userId);
		json.put("eventcount", eventCount);
		JSONArray list = new JSONArray();
		// eventList must not be null; an empty list gives an empty array. eventcount is written as
		// set and is not counted from the list.
		for (EventItem item : eventList) {
			list.put(item.toJson());
		}
		json.put("eventlist", list);
		return json;
	}
}
