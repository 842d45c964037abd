package com.fentenix.fastpay.exception;

/**
 * One-click pay error: a response that does not have the expected form.
 */
public class InvalidResponseException extends FastPayException {

	public InvalidResponseException(String message) {
		super(message);
	}

	public InvalidResponseException(Throwable cause) {
		super(cause);
	}
}
