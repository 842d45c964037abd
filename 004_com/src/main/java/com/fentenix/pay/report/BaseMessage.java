/*
 * Common fields of report messages; each subclass writes its own JSON through toJson.
 */
package com.fentenix.pay.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 上报消息的公共字段：消息类型 msgtype 和终端标识 terminalid
 */
public abstract class BaseMessage {
	public int msgType;
	public String terminalId;

	public abstract JSONObject toJson() throws JSONException;
}
