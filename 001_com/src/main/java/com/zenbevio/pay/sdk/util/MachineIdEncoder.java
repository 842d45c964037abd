/*
 * A singleton whose encode turns bytes into Base64. NO_WRAP keeps the output on one line, so even
 * long input has no line breaks.
 */
package com.zenbevio.pay.sdk.util;

import android.util.Base64;

/**
 * 请求中 machine_id 字段的编码：字节的 Base64 文本。
 */
public final class MachineIdEncoder {

    private static final MachineIdEncoder INSTANCE = new MachineIdEncoder();

    private MachineIdEncoder() {
    }

    public static MachineIdEncoder getInstance() {
        return INSTANCE;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
