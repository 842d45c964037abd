/*
 * Builds the JSON body for a batch of events: header fields plus an eventlist array filled by
 * calling each EventItem's toJson in list order. toString returns that JSON text, or an empty
 * string if building it fails.
 */
package com.fentenix.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventBatchReport extends BaseMessage {
	public String transSeq;
	public String wareId;
	public int eventNum = -1;
	public ArrayList events;
	
	final JSONObject toJson()
	throws JSONException {
	    JSONObject jObj = new JSONObject();
	    jObj.put("msgtype", msgType);
	    // msgtype and terminalid are written unconditionally; the fields below only when set.
	    jObj.put("terminalid", terminalId);
	    if (!TextUtils.isEmpty(transSeq)) {
	        jObj.put("transseq", transSeq);
	    }
	    
	    if (!TextUtils.isEmpty(wareId)) {
	        jObj.put("waresid", wareId);
	    }
	    
	    // eventNum starts at -1, so a report whose count was never assigned omits eventnum.
	    if (eventNum > 0) {
	        jObj.put("eventnum", eventNum);
	    }
	    
	    if (events != null && !events.isEmpty()) {
	        jObj.put("eventlist", buildEventList());
	    }
	    return jObj;
	}
	    
	private JSONArray buildEventList()
	throws JSONException {
	    JSONArray jList = new JSONArray();
	    if (events != null) {
	        Iterator iter = events.iterator();
	        while (iter.hasNext()) {
	            // Every element of events must be an EventItem, or this cast fails.
	            EventItem item = (EventItem)iter.next();
	            jList.put(item.toJson());
	        }
	    }
	    return jList;
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		
		try {
			JSONObject obj = toJson();
			sb.append(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
}
