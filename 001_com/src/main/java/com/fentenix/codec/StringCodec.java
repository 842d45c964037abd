/*
 * Converts text to single-line Base64 of its UTF-8 bytes and back. NO_WRAP keeps line breaks out
 * of the encoded form, and decode expects that same form.
 */
package com.fentenix.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 本地存储文件的编码：UTF-8 文本与 Base64 之间互转。
 */
public final class StringCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private StringCodec() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF8);
    }
}
