package com.fentenix.pay.mobile.protocol.response;

/**
 * A successful reply whose body is missing or malformed.
 */
public class ResponseException extends Exception {
	public ResponseException(String message) {
		super(message);
	}
}
