/*
 * Parses the JSON envelope that the response classes share: parse turns a top-level object into
 * header fields and keeps its Body object, and the subclasses call super.parse first and read body
 * only when retCode is 0. toString rebuilds the shared buffer, so subclass toString methods can
 * append their own fields after calling it.
 */
package com.fentenix.pay.mobile.model2;

import android.net.ParseException;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse implements Serializable {

	public transient int commandId;

	public transient int msgId;

	public transient int nodeType;

	public transient String nodeId = "";

	public transient String version = "";

	public transient String tokenId = "";

	protected transient StringBuffer buffer;

	public transient JSONObject body;

	protected transient JSONObject json;

	public transient String errorMsg = "";

	/**
	 * retCode stays -1 when the reply has no RetCode, so subclasses treat the reply as failed and
	 * skip the body; it is the one field here that Java serialization keeps, since the others are
	 * transient.
	 */
	public int retCode = -1;

	public final int getRetCode() {
		return retCode;
	}

	public final String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * 通用解析json字符串方法
	 */
	public void parse(String str) throws JSONException, ParseException {
		if(null == str || "".equals(str)) throw new PayException("response is null.");
		// Only the length is logged: the response carries tokens and keys
		LogUtil.info("应答数据 ： " + str.length());
		// Malformed text throws JSONException here; a top-level value that is not an object, such
		// as an array, gets past this line but fails the next cast with ClassCastException.
		Object json = new JSONTokener(str).nextValue();
		this.json = (JSONObject)json;
		// isNull is true for a missing key as well as for a JSON null, so each absent header field
		// keeps its default.
		if (!this.json.isNull("Body"))
			this.body = this.json.getJSONObject("Body");
		if (!this.json.isNull("CommandID")) {
			this.commandId = this.json.getInt("CommandID");
		}
		if (!this.json.isNull("MsgID")) {
			this.msgId = this.json.getInt("MsgID");
		}
		if (!this.json.isNull("NodeType")) {
			this.nodeType = this.json.getInt("NodeType");
		}
		if (!this.json.isNull("NodeID")) {
			this.nodeId = this.json.getString("NodeID");
		}
		if (!this.json.isNull("Version")) {
			this.version = this.json.getString("Version");
		}
		if (!this.json.isNull("TokenID")) {
			this.tokenId = this.json.getString("TokenID");
		}
		if (!this.json.isNull("RetCode")) {
			this.retCode = this.json.getInt("RetCode");
		}
		if (!this.json.isNull("ErrorMsg"))
			this.errorMsg = this.json.getString("ErrorMsg");
	}

	public String toString() {
		// A fresh buffer is made on every call; subclasses must call super.toString() before
		// appending to buffer, or they write into null or stale text.
		this.buffer = new StringBuffer();
		return this.buffer.append("CommandID:" + this.commandId)
				.append(" MsgID:" + this.msgId)
				.append(" NodeType:" + this.nodeType)
				.append(" NodeID:" + this.nodeId)
				.append(" Version:" + this.version)
				.append(" TokenID:" + this.tokenId)
				.append(" RetCode:" + this.retCode).toString();
	}

	public final int getCommandId() {
		return this.commandId;
	}

	public final String getTokenId() {
		return this.tokenId;
	}

	public final void setRetCode(int retCode) {
		this.retCode = retCode;
	}
}
