package com.fentenix.fastpay.exception;

import com.fentenix.fastpay.log.Logger;

/**
 * Base of the one-click pay errors. Creating one records it in the log, so callers that only
 * report an error through a callback still leave a trace of it.
 */
public class FastPayException extends Exception {

	public FastPayException(String message) {
		super(message);
		Logger.error(getClass().getSimpleName(), message);
	}

	public FastPayException(Throwable cause) {
		super(cause);
		Logger.error(getClass().getSimpleName(), String.valueOf(cause));
	}
}
