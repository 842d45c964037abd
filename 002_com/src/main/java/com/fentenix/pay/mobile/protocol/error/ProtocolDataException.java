package com.fentenix.pay.mobile.protocol.error;

/**
 * A reply or list item from the payment server that lacks the data it must hold.
 */
public class ProtocolDataException extends Exception {
	public ProtocolDataException(String message) {
		super(message);
	}
}
