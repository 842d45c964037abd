package com.fentenix.pay.mobile.protocol.exception;

/**
 * Server data that a pay channel cannot be built from.
 */
public class PayException extends Exception {

    public PayException(String message) {
        super(message);
    }
}
