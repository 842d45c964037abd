/*
 * Common base for statistics records, with shared msgtype and terminalid fields, message-type
 * codes, and a package-private abstract getJSONObject that each subclass overrides with its own
 * keys.
 */
package com.fentenix.pay.api.android.statistics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInfo implements Serializable {

	private static final long serialVersionUID = 3778360160222352420L;
	public int msgtype;
	public String terminalid;

	public static final int MSGTYPE_TERMIAL_HARD = 0;
	public static final int MSGTYPE_TERMIAL_SOFT = 1;
	public static final int MSGTYPE_APP = 2;
	public static final int MSGTYPE_TRANS = 3;
	public static final int MSGTYPE_EVENT = 4;
	public static final String VERSION = "3.2.71";

	abstract JSONObject getJSONObject() throws JSONException;

}
