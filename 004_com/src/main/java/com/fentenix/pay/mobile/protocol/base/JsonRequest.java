package com.fentenix.pay.mobile.protocol.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request sent as a JSON envelope: the header with the Body that getBody supplies.
 */
public interface JsonRequest {

	JSONObject getBody() throws JSONException;

	String toJsonString() throws JSONException;
}
