/*
 * Wraps a batch of stored events with the message type and terminal id taken from the base
 * message, and turns the batch into JSON for upload. Each list entry is cast to an event item and
 * serialized by that item's own toJson, so the list must hold only event items.
 */
package com.fentenix.pay.statistics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventReport extends StatsMessage {
	public int eventNum = -1;
	public String transSeq;
	public String waresId;
	public ArrayList eventList;
	
	
	final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("msgtype", super.msgType);
		json.put("terminalid", super.terminalId);

		if (!TextUtils.isEmpty(this.transSeq))
			json.put("transseq", this.transSeq);

		if (!TextUtils.isEmpty(this.waresId))
			json.put("waresid", this.waresId);

		// Any value of zero or less, including the default -1, leaves the key out.
		if (this.eventNum > 0)
			json.put("eventnum", this.eventNum);

		// A null or empty list leaves out the eventlist key entirely rather than writing an empty
		// array.
		if ((this.eventList != null) && (!this.eventList.isEmpty()))
			json.put("eventlist", buildEventArray());

		return json;
	}

	private JSONArray buildEventArray() throws JSONException {
		JSONArray jsonArray = new JSONArray();

		if (this.eventList != null) {
			Iterator iter = this.eventList.iterator();
			EventItem event = null;
			while (iter.hasNext()) {
				event = (EventItem) iter.next();
				jsonArray.put(event.toJson());
				event = null;
			}
		}

		return jsonArray;
	}

	/**
	 * Gives an empty string if serialization throws, since the exception is only printed.
	 */
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
}
