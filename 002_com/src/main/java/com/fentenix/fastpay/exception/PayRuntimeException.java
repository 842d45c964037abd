package com.fentenix.fastpay.exception;

/**
 * A one-click pay failure reported where no checked exception can be thrown: an error reply or a
 * missing order.
 */
public class PayRuntimeException extends RuntimeException {
	public PayRuntimeException(String message) {
		super(message);
	}
}
