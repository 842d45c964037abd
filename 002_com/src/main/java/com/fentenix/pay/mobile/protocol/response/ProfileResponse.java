/*
 * Adds only the command number 32770, which the constructor stores in type.
 */
package com.fentenix.pay.mobile.protocol.response;

/**
 * 结束会话应答，命令号 32770。
 */
public class ProfileResponse extends BaseResponse2 {

    public ProfileResponse() {
        type = 32770;
    }
}
