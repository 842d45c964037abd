/*
 * Encodes text as single-line Base64 of its UTF-8 bytes and decodes it back, using
 * android.util.Base64 with NO_WRAP.
 */
package com.fentenix.openid.utils;

import java.nio.charset.Charset;

/**
 * 文本的 Base64 编解码（UTF-8），用于账户缓存文件等。
 */
public final class Base64 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64() {
    }

    public static String encode(String text) {
        return android.util.Base64.encodeToString(text.getBytes(UTF8), android.util.Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP), UTF8);
    }
}
