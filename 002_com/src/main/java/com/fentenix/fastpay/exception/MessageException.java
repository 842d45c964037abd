package com.fentenix.fastpay.exception;

/**
 * One-click pay error: a request or response message that cannot be built or read.
 */
public class MessageException extends FastPayException {

	public MessageException(String message) {
		super(message);
	}

	public MessageException(Throwable cause) {
		super(cause);
	}
}
