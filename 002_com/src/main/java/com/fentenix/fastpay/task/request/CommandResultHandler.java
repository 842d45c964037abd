/*
 * Checks and decodes the reply to a pay-result query and reports it to a TaskCallback. onSuccess
 * requires a JSON body and headers. It then recomputes the Body-Sign from the raw reply text plus
 * FastPayConfig.sessionKey and compares it with the received header. Only after that does it parse
 * a QueryPayResultMessageResponse. The onFailure overloads and onJsonError turn transport and
 * format problems into callback.onError with -1 or -3.
 */
package com.fentenix.fastpay.task.request;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CommandException;
import com.fentenix.fastpay.exception.FastPayException;
import com.fentenix.fastpay.exception.NetworkError;
import com.fentenix.fastpay.exception.PayRuntimeException;
import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.net.BaseResponseHandler;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class CommandResultHandler extends BaseResponseHandler {

	/**
	 * Each onSuccess call ends in exactly one call on this callback, either onSuccess with the
	 * parsed message or onError with a code.
	 */
	final TaskCallback callback;

	CommandResultHandler(TaskCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Header[] headers, JSONObject json, String res) {
		if (json == null || headers == null || 0 == headers.length) {
			new FastPayException("response error");
			callback.onError(-3, "response error");
			return;
		}
		String XBodySign = null;
		// Header names match ignoring case, and the first Body-Sign header wins.
		for (Header header : headers) {
			if ("Body-Sign".equalsIgnoreCase(header.getName())) {
				XBodySign = header.getValue();
				break;
			}
		}
		if (StringUtils.isEmpty(XBodySign)) {
			new FastPayException("response error");
			callback.onError(-3, "response error");
			return;
		}

		String str = null;
		try {
			// The sign is rebuilt from the raw text res, not from json, so any change to that
			// text, even spacing, changes the sign input.
			str = DesProxy.encrypt(res + FastPayConfig.sessionKey);
		} catch (Exception e) {
			// a missing sign is reported below
		}

		if (StringUtils.isEmpty(str)) {
			new FastPayException("response error");
			callback.onError(-3, "response error");
			return;
		}

		if (!XBodySign.equalsIgnoreCase(str)) {
			new FastPayException("response sign error");
			callback.onError(-4, "response sign error");
			return;
		}

		QueryPayResultMessageResponse msg = new QueryPayResultMessageResponse();
		try {
			msg.parseResponse(json);
		} catch (Exception e) {
			callback.onError(-3, e.getMessage());
			return;
		}
		msg.toString();
		// A zero retCode with status W is a command error (code 2), and any other status is
		// success. A nonzero retCode is passed on as the error code with the message's errorMsg.
		if (msg.retCode == 0) {
			if ("W".equals(msg.status)) {
				new CommandException("command error");
				callback.onError(2, "command error");
			} else {
				callback.onSuccess(msg);
			}
		} else {
			new PayRuntimeException(msg.errorMsg);
			callback.onError(msg.retCode, msg.errorMsg);
		}
	}

	@Override
	public final void onJsonError() {
		new FastPayException("resp json format error!");
		callback.onError(-3, "resp json format error");
	}

	/**
	 * Runs the base handler first, then reports -1 with the throwable's message.
	 */
	@Override
	public final void onFailure(Throwable e, JSONObject jsonObject) {
		super.onFailure(e, jsonObject);
		new NetworkError(e);
		callback.onError(-1, e.getMessage());
	}

	@Override
	public final void onFailure(Throwable e, JSONArray jsonArray) {
		super.onFailure(e, jsonArray);
		new NetworkError(e);
		callback.onError(-1, e.getMessage());
	}

	@Override
	public final void onFailure(Throwable e, String str) {
		super.onFailure(e, str);
		new NetworkError(e);
		callback.onError(-1, e.getMessage());
	}
}
