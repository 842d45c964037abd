/*
 * A JSONException subtype, so existing JSONException handlers also catch it.
 */
package com.fentenix.openid.http.protocol.interfaze;

import org.json.JSONException;

/**
 * 应答文本为空，无法解析
 */
public class ParseJsonException extends JSONException {

	public ParseJsonException(String message) {
		super(message);
	}
}
