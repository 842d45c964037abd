/*
 * Batch statistics message that serializes its header fields and a list of EventItem objects into
 * one JSON object, leaving out fields that are empty or unset.
 */
package com.fentenix.pay.statistics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventReport extends BaseReport {

    public String transSeq;
    public String waresId;
    /**
     * -1 marks unset; eventnum is written only when positive.
     */
    public int eventNum = -1;
    public ArrayList eventList;

    EventReport() {
    }

    final JSONObject toJson() throws JSONException {
        JSONObject main = new JSONObject();
        // msgtype and terminalid are written unconditionally, unlike the optional fields below.
        main.put("msgtype", type);
        main.put("terminalid", terminalId);
        if(!TextUtils.isEmpty(transSeq))
                main.put("transseq", transSeq);
        if(!TextUtils.isEmpty(waresId))
                main.put("waresid", waresId);
        if(eventNum > 0)
                main.put("eventnum", eventNum);
        if(eventList != null && !eventList.isEmpty())
                main.put("eventlist", eventListToJson());
        return main;
    }

    private JSONArray eventListToJson() throws JSONException {
        JSONArray array;
        array = new JSONArray();
        if(eventList != null)
        {
                EventItem eventitem1;
                // The loop's update clause serializes each item after the body casts it, so the
                // array follows the list's iteration order.
                for(Iterator iterator = eventList.iterator(); iterator.hasNext(); array.put(eventitem1.toJson()))
                        eventitem1 = (EventItem)iterator.next();

        }
        return array;
        
    }

    /**
     * Returns the JSON text, or an empty string when serialization throws.
     */
    public final String toString() {
        StringBuilder stringbuilder = new StringBuilder();
        try
        {
                stringbuilder.append(toJson().toString());
        }
        catch(JSONException jsonexception)
        {
                jsonexception.printStackTrace();
        }
        return stringbuilder.toString();
    }
}
