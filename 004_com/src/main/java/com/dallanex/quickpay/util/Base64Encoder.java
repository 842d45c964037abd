/*
 * Encodes a byte array as standard Base64 text with '=' padding, and returns null for null input.
 * It pads the input with two zero bytes and splits each 3-byte group into four 6-bit values. It
 * maps those values to A–Z, a–z, 0–9, '+' and '/', then overwrites the trailing characters that
 * came only from padding with '='.
 */
package com.dallanex.quickpay.util;

public final class Base64Encoder {

    public static final String encodeBase64(byte[] data) {
        if (data == null) {
            return null;
        } else {
            // The two zero bytes let the loop read strLen + 1 and strLen + 2 on the last group;
            // the output holds 4 characters per group, so 4 bytes give (6 / 3) * 4 = 8.
            byte[] padded = new byte[data.length + 2];
            System.arraycopy(data, 0, padded, 0, data.length);
            byte[] tempBuffer = new byte[(padded.length / 3 * 4)];
            int strLen = 0;
            int i = 0;
            while (strLen < data.length) {
                // The byte is sign-extended to int, but the masks keep only the six wanted bits,
                // so negative bytes encode correctly.
                tempBuffer[i] = ((byte) (padded[strLen] >>> 2 & 63));
                tempBuffer[i + 1] = ((byte) (padded[strLen + 1] >>> 4 & 15 | padded[strLen] << 4 & 63));
                tempBuffer[i + 2] = ((byte) (padded[strLen + 2] >>> 6 & 3 | padded[strLen + 1] << 2 & 63));
                tempBuffer[i + 3] = ((byte) (padded[strLen + 2] & 63));
                strLen += 3;
                i += 4;
            }

            int base64Index;
            for (base64Index = 0; base64Index < tempBuffer.length; base64Index++) {
                if (tempBuffer[base64Index] < 26) {
                    tempBuffer[base64Index] = ((byte)(tempBuffer[base64Index] + 65));
                } else if (tempBuffer[base64Index] < 52) {
                    tempBuffer[base64Index] = ((byte)(tempBuffer[base64Index] + 97 - 26));
                } else if (tempBuffer[base64Index] < 62) {
                    tempBuffer[base64Index] = ((byte)(tempBuffer[base64Index] + 48 - 52));
                } else if (tempBuffer[base64Index] < 63) {
                    tempBuffer[base64Index] = 43;
                } else {
                    tempBuffer[base64Index] = 47;
                }
            }

            // Characters past index data.length * 4 / 3 come only from padding: for 1 byte that
            // bound is 1, so indexes 3 and 2 become '='; for 3 bytes the bound is 4 and nothing
            // changes.
            for (base64Index = tempBuffer.length - 1; base64Index > data.length * 4 / 3; base64Index--) {
                tempBuffer[base64Index] = 61;
            }

            return new String(tempBuffer);
        }
    }
}
