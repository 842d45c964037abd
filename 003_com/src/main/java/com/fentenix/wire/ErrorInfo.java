/*
 * Plain holder for an error's message, code and type, defaulting to empty and zero.
 */
package com.fentenix.wire;

public final class ErrorInfo {

    public String errorMsg = "";
    public int errorCode = 0;
    public int errorType = 0;
}
