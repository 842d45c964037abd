/*
 * Converts between byte arrays and standard Base64 text, using the A–Z, a–z, 0–9, '+', '/'
 * alphabet with '=' padding. A static initializer fills two lookup tables once: encodeTable maps a
 * 6-bit value to its character, and decodeTable maps an ASCII code to its 6-bit value or -1.
 * encode walks the input three bytes at a time and pads a one- or two-byte tail. decode strips
 * whitespace in place, checks the length, decodes the full groups, then handles the last group
 * separately so padding can shorten the result. Both return null for null input, and decode also
 * returns null on malformed text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

/**
 * Base64 编码与解码
 *
 */
public final class Base64Codec {

    private final static byte[] decodeTable;
    private final static char[] encodeTable;

    static {
        // decodeTable covers only the 128 ASCII codes; -1 marks every character outside the
        // alphabet, which isBase64Char relies on.
        decodeTable = new byte[128];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (byte) -1;
        }
        // Each letter maps to its offset, e.g. 'C' (67) - 'A' (65) gives 2; lowercase letters
        // start at 26 and digits at 52.
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[ i ] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[ i ] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[ i ] = (byte) (i - '0' + 52);
        }
        decodeTable[ '+' ] = 62;
        decodeTable[ '/' ] = 63;

        // encodeTable is the inverse of decodeTable over indexes 0..63, so encode and decode agree
        // on every character.
        encodeTable = new char[64];
        for (int i = 0; i <= 25; i++) {
            encodeTable[0 + i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[ i ] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[ i ] = (char) ('0' + j);
        }
        encodeTable[ 62 ] = '+';
        encodeTable[ 63 ] = '/';
    }

    /**
     * 判断该字符是否为填充字符
     *
     * @param c
     * 		字符
     *
     * @return 填充true,否则就是false
     */
    private static boolean isPadding(char c) {
        return c == '=';
    }

    /**
     * 判断该字符是否为base64字符
     *
     * @param c
     * 		字符
     *
     * @return 是则返回true，否则false
     */
    private static boolean isBase64Char(char c) {
        // The c < 128 test runs first so the table index stays in range; characters above 127 are
        // rejected instead of throwing.
        return (c < 128 && decodeTable[c] != -1);
    }

    /**
     * 编码
     *
     * @param data
     * 		字节
     *
     * @return 字符串
     */
    public static String encode(final byte[] data) {
        if (data == null)
            return null;
        // The product is zero only for an empty array, which encodes to an empty string.
        if (data.length * 8 == 0)
            return "";
        // auxPatrialBytes is the leftover bit count (0, 8 or 16) and byteSize is the number of
        // full 3-byte groups; e.g. 5 bytes give 40 bits, so byteSize 1 and remainder 16.
        int auxPatrialBytes = (data.length * 8) % 24;
        int byteSize =  (data.length * 8) / 24;

        // Four characters per group, rounded up for a partial group: 5 bytes give 8 characters.
        char[] base64 = new char[(auxPatrialBytes != 0 ? (byteSize + 1) : byteSize) * 4];

        byte b0 = 0x00, b1 = 0x00, b2 = 0x00, b3 = 0x00;
        byte k0 = 0x00, t0 = 0x00, t1 = 0x00, t2 = 0x00;
        int curr = 0, accum = 0;

        for (int i = 0; i < byteSize; i++) {
            b0 = data[accum++];
            b1 = data[accum++];
            b2 = data[accum++];
            b3 = (byte) (b1 & 0x0f);
            k0 = (byte) (b0 & 0x03);

            // For a negative byte, >> copies the sign bit, and the XOR clears those copied bits;
            // e.g. (byte)0xFF >> 2 is -1, ^ 0xc0 gives 0x...3F, and the cast leaves 63.
            t0 = ((b0 & 0xFFFFFF80) == 0) ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
            t1 = ((b1 & 0xFFFFFF80) == 0) ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xf0);
            t2 = ((b2 & 0xFFFFFF80) == 0) ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 0xfc);

            // The four characters are the top 6 bits of b0; the low 2 bits of b0 with the top 4 of
            // b1; the low 4 bits of b1 with the top 2 of b2; and the low 6 bits of b2.
            base64[ curr++ ] = encodeTable[ t0 ];
            base64[ curr++ ] = encodeTable[ (k0 << 4) | t1 ];
            base64[ curr++ ] = encodeTable[ (b3 << 2) | t2 ];
            base64[ curr++ ] = encodeTable[ (b2 & 0x3F) ];
        }

        // 解析最后一组
        if (auxPatrialBytes == 8) {
            // One leftover byte yields two characters followed by "==".
            b0 = data[accum];
            k0 = (byte) (b0 & 0x03);
            t0 = ((b0 & 0xFFFFFF80) == 0) ? (byte) (b0 >> 2) : (byte)((b0 >> 2) ^ 0xc0);

            base64[ curr++ ] = encodeTable[ t0 ];
            base64[ curr++ ] = encodeTable[ (k0 << 4) ];
            base64[ curr++ ] = '=';
            base64[ curr ] = '=';
        } else if (auxPatrialBytes == 16) {
            // Two leftover bytes yield three characters followed by one '='.
            b0 = data[ accum ];
            b1 = data[ (accum + 1) ];
            b3 = (byte) (b1 & 0x0f);
            k0 = (byte) (b0 & 0x03);
            t0 = ((b0 & 0xFFFFFF80) == 0) ? (byte) (b0 >> 2) : (byte)((b0 >> 2) ^ 0xc0);
            t1 = ((b1 & 0xFFFFFF80) == 0) ? (byte) (b1 >> 4) : (byte)((b1 >> 4) ^ 0xf0);

            base64[ curr++ ] = encodeTable[ t0 ];
            base64[ curr++ ] = encodeTable[ (k0 << 4) | t1 ];
            base64[ curr++ ] = encodeTable[ (b3 << 2) ];
            base64[ curr ] = '=';
        }

        return new String(base64);
    }

    /**
     * 解码
     *
     * @param data
     * 		字符串
     *
     * @return 字节数组
     */
    public static byte[] decode(final String data) {
        if (data == null)
            return null;
        // toCharArray returns a new array, so compacting it in place leaves the caller's string
        // untouched.
        char[] base64Data = data.toCharArray();

        // 去除空白字符，得到有效长度
        int dataSize = 0;
        if (base64Data != null) {
            // Non-whitespace characters are shifted to the front; dataSize counts them, and
            // anything past dataSize is ignored.
            for (int i = 0; i < base64Data.length; i++) {
                char ch = base64Data[ i ];
                if (ch != ' ' && ch != '\r' && ch != '\n' && ch != '\t')
                    base64Data[ dataSize++ ] = base64Data[ i ];
            }
        }

        // 如果长度不是4的倍数，则返回null
        if (dataSize % 4 != 0)
            return null;

        // This is the number of 4-character groups, e.g. 8 characters give 2.
        int paddingSize = dataSize / 4;
        byte b0 = 0x00, b1 = 0x00, b2 = 0x00, b3 = 0x00;
        char c0 = 0x00, c1 = 0x00, c2 = 0x00, c3 = 0x00;
        int curr = 0, accum = 0;

        // Empty or all-whitespace input decodes to an empty array.
        if (paddingSize == 0)
            return new byte[0];
        // Sized as if no padding were present; padded input is copied into a shorter array below.
        byte[] result = new byte[ 3 * paddingSize ];
        // Every group but the last must be four alphabet characters; a '=' here makes the decode
        // fail with null.
        for (int i = 0; i < paddingSize - 1; i++) {
            c0 = base64Data[ accum++ ];
            c1 = base64Data[ accum++ ];
            c2 = base64Data[ accum++ ];
            c3 = base64Data[ accum++ ];

            if (!(isBase64Char(c0) && isBase64Char(c1) && isBase64Char(c2) && isBase64Char(c3)))
                return null;

            b0 = decodeTable[ c0 ];
            b1 = decodeTable[ c1 ];
            b2 = decodeTable[ c2 ];
            b3 = decodeTable[ c3 ];

            // Decoded values are 0..63, so the right shifts never see a sign bit; the byte cast
            // keeps only the low 8 bits of each combination.
            result[ curr++ ] = (byte) ((b0 << 2) | (b1 >> 4)); // 第一个字节
            result[ curr++ ] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));  // 第二个字节
            result[ curr++ ] = (byte) ((b2 << 6) | b3); // 第三个字节
        }

        // 解码最后4个字符
        c0 = base64Data[ accum++ ];
        c1 = base64Data[ accum++ ];
        c2 = base64Data[ accum++ ];
        c3 = base64Data[ accum++ ];

        // The last group must start with two alphabet characters, whatever padding follows.
        if (isBase64Char(c0) && isBase64Char(c1)) {
            b0 = decodeTable[ c0 ];
            b1 = decodeTable[ c1 ];

            if (isBase64Char(c2) && isBase64Char(c3)) {
                b2 = decodeTable[ c2 ];
                b3 = decodeTable[ c3 ];

                result[ curr++ ] = (byte) ((b0 << 2) | (b1 >> 4)); // 第一个字节
                result[ curr++ ] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));  // 第二个字节
                result[ curr ] = (byte) ((b2 << 6) | b3); // 第三个字节
            } else if (isPadding(c2) && isPadding(c3)) {
                // "xx==" carries one byte, and bits of the second character beyond that byte must
                // be zero; e.g. "QQ==" gives b0 = b1 = 16, so (16 << 2) | (16 >> 4) = 65.
                if ((b1 & 0x0f) != 0)
                    return null;
                // At this point curr equals (paddingSize - 1) * 3, so tmp[curr] is the single
                // extra slot.
                byte[] tmp = new byte[ (paddingSize - 1) * 3 + 1 ];
                System.arraycopy(result, 0, tmp, 0, (paddingSize - 1) * 3);
                tmp[ curr ] = (byte) (b0 << 2 | b1 >> 4);

                return tmp;
            } else if (isBase64Char(c2) && isPadding(c3)) {
                b2 = decodeTable[ c2 ];
                // "xxx=" carries two bytes, so the low 2 bits of the third character must be zero.
                if ((b2 & 0x03) != 0)
                    return null;
                byte[] tmp = new byte[ (paddingSize - 1) * 3 + 2 ];
                System.arraycopy(result, 0, tmp, 0, (paddingSize - 1) * 3);
                tmp[ curr++ ] = (byte) (b0 << 2 | b1 >> 4);
                tmp[ curr ] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));

                return tmp;
            } else {
                // Other mixes, such as "x=x=" or a '=' followed by an alphabet character, are
                // rejected.
                return null; // 不正确的填充
            }
        } else {
            // 没有解码成功
            return null;
        }

        return result;
    }
}
