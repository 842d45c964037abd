package com.fentenix.fastpay.exception;

/**
 * One-click pay error: the network is unavailable or a request failed.
 */
public class NetworkError extends FastPayException {

	public NetworkError(String message) {
		super(message);
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
