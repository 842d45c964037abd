package com.fentenix.pay.mobile.protocol.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the payment protocol: the Body of its JSON envelope.
 */
public interface JsonRequest {
	JSONObject buildBody() throws JSONException;
}
