/*
 * Terminal key request that sends the terminal ID, key sequence numbers and client key material.
 * The fields can be given all at once through the full constructor or set afterwards on the public
 * fields.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 终端密钥
 * */
public final class TerminalKeyRequest extends BaseRequest {

	/*
	 * 构造函数, 初始化commandId
	 */
	public TerminalKeyRequest() {
		super();
		commandId = 769;
	}

	/*
	 * 构造函数, 初始化commandId及各字段
	 */
	public TerminalKeyRequest(String terminalId, int signKeySeq, int keyBegSeq, int keyEndSeq, String clientPublicKey, String clientModKey, String clientVersion) {
		// Both constructors call super() first, which creates the header JSON, and then set
		// commandId to the same value, so either path yields an identical header.
		super();

		commandId = 769;

		this.terminalId = terminalId;
		this.signKeySeq = signKeySeq;
		this.keyBegSeq = keyBegSeq;
		this.keyEndSeq = keyEndSeq;
		this.clientPublicKey = clientPublicKey;
		this.clientModKey = clientModKey;
		this.clientVersion = clientVersion;
	}

	/**
	 * 客户端版本
	 **/
	public String clientVersion;

	/**
	 * 终端ID
	 **/
	public String terminalId;

	/**
	 * 客户端密钥模
	 **/
	public String clientModKey;

	/**
	 * 客户端公钥
	 **/
	public String clientPublicKey;

	/**
	 * 签名密钥序号
	 **/
	public int signKeySeq;

	/**
	 * 序列号区间开始值
	 **/
	public int keyBegSeq;

	/**
	 * 序列号区间结束值
	 **/
	public int keyEndSeq;

	// 消息体
	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.terminalId)) {
			body.put("TerminalID", this.terminalId);
		}

		// The three sequence numbers are always written as given, 0 when unset, with no check on
		// the begin–end range; the string fields are dropped when empty.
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
}
