/*
 * Checked exception that carries only a message and no cause.
 */
package com.fentenix.pay.mobile.protocol.exception;

/**
 * 应答数据缺少必需的 JSON 对象或数组。
 */
public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }
}
