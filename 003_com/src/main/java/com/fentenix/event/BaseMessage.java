/*
 * Shared base for event messages, holding the type and terminal id that subclasses serialize.
 */
package com.fentenix.event;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessage implements Serializable {
	public int msgType;
	public String terminalId;

	abstract JSONObject toJson() throws JSONException;
}
