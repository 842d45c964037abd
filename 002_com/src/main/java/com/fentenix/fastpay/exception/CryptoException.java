package com.fentenix.fastpay.exception;

/**
 * One-click pay error: a failure of the body cipher of one message.
 */
public class CryptoException extends EncryptException {

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
