package com.fentenix.fastpay.exception;

/**
 * One-click pay error: a message body that cannot be encrypted or decrypted.
 */
public class EncryptException extends FastPayException {

	public EncryptException(String message) {
		super(message);
	}

	public EncryptException(Throwable cause) {
		super(cause);
	}
}
