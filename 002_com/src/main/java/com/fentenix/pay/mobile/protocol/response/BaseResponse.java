/*
 * Reads the JSON envelope shared by every reply and stores its header fields, keeping Body as a
 * raw JSONObject for subclasses, which call parse first and then read body. The getters are
 * aliases: five return code and three return errorMsg. Until parse runs, code stays -1 and the
 * strings stay empty.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope of a payment server reply: {CommandID, MsgID, TokenID, RetCode, ErrorMsg, Body}.
 * A reply that never arrived carries RetCode -1 (-2 without a network), and an empty ErrorMsg.
 */
public class BaseResponse {
	public int CommandID;
	public int type;
	public int msgId;
	public String tokenId = "";
	/**
	 * Stays -1 until a RetCode key is parsed; setRetCode overwrites it directly without parsing.
	 */
	public int code = -1;
	public String errorMsg = "";
	public String errorMessage = "";
	public JSONObject body;
	protected StringBuilder sb = new StringBuilder();

	public void parse(String jsonStr) throws JSONException, ResponseException {
		// Null or empty input throws before any field is touched, so the object keeps its earlier
		// state.
		if (jsonStr == null || jsonStr.length() == 0) {
			throw new ResponseException("response is null");
		}
		// Malformed text throws JSONException here; a key that is present but has the wrong type
		// throws from getInt or getString below.
		JSONObject json = new JSONObject(jsonStr);
		if (!json.isNull("CommandID"))
			CommandID = json.getInt("CommandID");
		if (!json.isNull("MsgID"))
			msgId = json.getInt("MsgID");
		if (!json.isNull("TokenID"))
			tokenId = json.getString("TokenID");
		// Each header key is optional: an absent or null key keeps the field's current value, so a
		// second parse on the same instance can carry over values from the first.
		if (!json.isNull("RetCode"))
			code = json.getInt("RetCode");
		if (!json.isNull("ErrorMsg"))
			errorMsg = json.getString("ErrorMsg");
		// errorMessage mirrors errorMsg, so both names read the same text.
		errorMessage = errorMsg;
		if (!json.isNull("Body"))
			body = json.getJSONObject("Body");
	}

	/**
	 * Because parse is virtual, this final entry point still runs the subclass's override.
	 */
	public final void parseJson(String jsonStr) throws JSONException, ResponseException {
		parse(jsonStr);
	}

	public final void setRetCode(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	public final int getRetCode() {
		return code;
	}

	public final int getStatus() {
		return code;
	}

	public final int getErrorCode() {
		return code;
	}

	public final int getResultCode() {
		return code;
	}

	/** 应答的命令号：解析到的 CommandID，未解析时为子类设定的 type。 */
	public final int getCommandId() {
		return CommandID != 0 ? CommandID : type;
	}

	public final String getTokenId() {
		return tokenId;
	}

	public final String getMessage() {
		return errorMsg;
	}

	public final String getErrorDesc() {
		return errorMsg;
	}

	public final String getResultMessage() {
		return errorMsg;
	}

	@Override
	public String toString() {
		// A fresh builder on each call keeps repeated toString calls from appending onto earlier
		// text.
		sb = new StringBuilder();
		sb.append("CommandID:").append(CommandID).append(" MsgID:").append(msgId)
				.append(" TokenID:").append(tokenId).append(" RetCode:").append(code)
				.append(" ErrorMsg:").append(errorMsg);
		return sb.toString();
	}
}
