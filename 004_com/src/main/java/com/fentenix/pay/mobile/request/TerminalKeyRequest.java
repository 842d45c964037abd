/*
 * Terminal key request with command id 769. Both constructors set that id, and the seven-argument
 * one also fills every body field in one step. The no-argument one leaves the fields for direct
 * assignment.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TerminalKeyRequest extends BaseRequest2 {

	public TerminalKeyRequest() {
		super.commandId = 769;
	}

	public TerminalKeyRequest(String terminalID, int signKeySeq,
			int keyBegSeq, int keyEndSeq, String clientPublicKey,
			String clientModKey, String clientVersion) {
		super.commandId = 769;
		this.terminalId = terminalID;
		this.signKeySeq = signKeySeq;
		this.keyBegSeq = keyBegSeq;
		this.keyEndSeq = keyEndSeq;
		this.clientPublicKey = clientPublicKey;
		this.clientModKey = clientModKey;
		this.clientVersion = clientVersion;
	}

	/**
	 * TerminalID, ClientPublicKey, ClientModKey and ClientVersion are added only when non-empty.
	 * SignKeySeq, KeyBegSeq and KeyEndSeq are always written, so after the no-argument constructor
	 * each is sent as 0.
	 */
	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();

		if (!TextUtils.isEmpty(this.terminalId)) {
			body.put("TerminalID", this.terminalId);
		}

		body.put("SignKeySeq", this.signKeySeq);

		body.put("KeyBegSeq", this.keyBegSeq);

		body.put("KeyEndSeq", this.keyEndSeq);

		if (!TextUtils.isEmpty(this.clientPublicKey)) {
			body.put("ClientPublicKey", this.clientPublicKey);
		}

		if (!TextUtils.isEmpty(this.clientModKey)) {
			body.put("ClientModKey", this.clientModKey);
		}

		if (!TextUtils.isEmpty(this.clientVersion)) {
			body.put("ClientVersion", this.clientVersion);
		}

		return body;
	}

	public String terminalId;
	public int signKeySeq;
	public int keyBegSeq;
	public int keyEndSeq;
	public String clientPublicKey;
	public String clientModKey;
	public String clientVersion;
}
