package com.fentenix.pay.mobile.protocol.response;

import android.net.ParseException;

/**
 * A successful reply whose body is missing or malformed. It is a parse error of the reply, so
 * callers that catch android.net.ParseException around parse also catch it.
 */
public class ResponseException extends ParseException {
	public ResponseException(String message) {
		super(message);
	}
}
