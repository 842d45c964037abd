package com.fentenix.fastpay.exception;

/**
 * One-click pay error: a payment that cannot be started.
 */
public class PayException extends FastPayException {

	public PayException(String message) {
		super(message);
	}

	public PayException(Throwable cause) {
		super(cause);
	}
}
