package com.fentenix.pay.mobile.model2;

/**
 * A reply that cannot be read: empty, or without the body or list it must hold.
 */
public class PayException extends RuntimeException {
	public PayException(String message) {
		super(message);
	}
}
