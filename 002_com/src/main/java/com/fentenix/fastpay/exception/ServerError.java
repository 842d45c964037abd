package com.fentenix.fastpay.exception;

/**
 * One-click pay error: the server answered with an error code.
 */
public class ServerError extends FastPayException {

	public ServerError(String message) {
		super(message);
	}

	public ServerError(Throwable cause) {
		super(cause);
	}
}
