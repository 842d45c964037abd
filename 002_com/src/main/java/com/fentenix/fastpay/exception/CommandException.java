package com.fentenix.fastpay.exception;

/**
 * One-click pay error: a command answered with an unexpected status.
 */
public class CommandException extends FastPayException {

	public CommandException(String message) {
		super(message);
	}

	public CommandException(Throwable cause) {
		super(cause);
	}
}
