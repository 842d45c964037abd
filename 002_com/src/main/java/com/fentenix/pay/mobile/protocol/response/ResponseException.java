package com.fentenix.pay.mobile.protocol.response;

/**
 * 应答内容无法解析（为空或缺少包体）。
 */
public class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }
}
