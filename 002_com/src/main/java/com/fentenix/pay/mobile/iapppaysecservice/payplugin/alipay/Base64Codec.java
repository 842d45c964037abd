/*
 * Converts between bytes and standard Base64 text with the A–Z, a–z, 0–9, '+', '/' alphabet and
 * '=' padding. A static block fills encodeTable (index to char) and decodeTable (ASCII char to
 * 6-bit value, -1 otherwise) once. encode works in 3-byte groups. decode first strips whitespace,
 * then works in 4-char groups and returns null for bad characters, bad length or bad padding.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

public final class Base64Codec {
    private static final char[] encodeTable = new char[64];
    private static final byte[] decodeTable = new byte[128];

    static {

        // Every entry starts as -1, so any char not in the alphabet, and '=', reads as invalid.
        for (int i = 0; i < 128; i++)
            decodeTable[i] = -1;

        for (int i = 'Z'; i >= 'A'; i--)
            decodeTable[i] = (byte) (i - 'A');

        for (int i = 'z'; i >= 'a'; i--)
            decodeTable[i] = (byte) (i - 'a' + 26);

        for (int i = '9'; i >= '0'; i--)
            decodeTable[i] = (byte) (i - '0' + 52);

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);

        for (int i = 0, j = 26; i <= 25; i++, j++)
            encodeTable[j] = (char) ('a' + i);

        for (int i = 0, j = 52; i <= 9; i++, j++)
            encodeTable[j] = (char) ('0' + i);

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isBase64Char(char c) {
        // The c < 128 test guards the decodeTable index, which only covers ASCII.
        return c < 128 && decodeTable[c] != -1;
    }

    public static String encode(byte[] raw) {
        if (raw == null)
            return null;

        char[] encoded = null;
        int number = raw.length;
        int rawBitLen = number * 8;
        if (rawBitLen == 0)
            return "";

        int i = 0;
        int gBits = 24;
        // x is the leftover bits (0, 8 or 16), y the count of full 3-byte groups, and z rounds up,
        // so the output is 4 chars per started group; e.g. 4 bytes = 32 bits gives y=1, x=8, 8
        // chars.
        int x = rawBitLen % gBits;
        int y = rawBitLen / gBits;
        int z = x != 0 ? y + 1 : y;
        int q = z * 4;
        encoded = new char[q];

        byte getc = 0;
        byte getd = 0;
        byte gete = 0;
        byte getf = 0;
        byte checkSign = 0;

        int index = 0;
        int offset = 0;
        while (index < y) {
            getc = raw[offset++];
            getd = raw[offset++];
            gete = raw[offset++];

            getf = (byte) (getd & 0xf);
            checkSign = (byte) (getc & 0x3);

            // Java's >> copies the sign bit, so for negative bytes the XOR clears the copied high
            // bits, e.g. (byte)0xFF>>2 is -1 and -1^0xC0 leaves 0x3F = 63.
            byte getg = (byte) ((getc & 0x80) == 0 ? getc >> 2 : (getc >> 2) ^ 0xC0);
            byte geth = (byte) ((getd & 0x80) == 0 ? getd >> 4 : (getd >> 4) ^ 0xF0);
            byte geti = (byte) ((gete & 0x80) == 0 ? gete >> 6 : (gete >> 6) ^ 0xFC);
            encoded[i++] = encodeTable[getg];
            // Example "Man" (77, 97, 110): 77>>2=19 gives 'T', (77&3)<<4|97>>4=22 gives 'W',
            // (97&0xF)<<2|110>>6=5 gives 'F', 110&0x3F=46 gives 'u', so "TWFu".
            encoded[i++] = encodeTable[(checkSign << 4) | geth];
            encoded[i++] = encodeTable[(getf << 2) | geti];
            encoded[i++] = encodeTable[gete & 0x3F];
            index++;
        }

        // One leftover byte gives two chars plus "==", two leftover bytes give three chars plus
        // "="; the missing low bits are zero.
        if (x == 8) {
            getc = raw[offset++];
            checkSign = (byte) (getc & 0x3);

            byte getg = (byte) ((getc & 0x80) == 0 ? getc >> 2 : (getc >> 2) ^ 0xC0);
            encoded[i++] = encodeTable[getg];
            encoded[i++] = encodeTable[checkSign << 4];
            encoded[i++] = '=';
            encoded[i] = '=';
        } else if (x == 16) {
            getc = raw[offset++];
            getd = raw[offset++];
            getf = (byte) (getd & 0xf);
            checkSign = (byte) (getc & 0x3);

            byte getg = (byte) ((getc & 0x80) == 0 ? getc >> 2 : (getc >> 2) ^ 0xC0);
            byte geth = (byte) ((getd & 0x80) == 0 ? getd >> 4 : (getd >> 4) ^ 0xF0);
            encoded[i++] = encodeTable[getg];
            encoded[i++] = encodeTable[(checkSign << 4) | geth];
            encoded[i++] = encodeTable[getf << 2];
            encoded[i] = '=';
        }

        return new String(encoded);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null)
            return null;
        char[] base64Data = encoded.toCharArray();
        // Whitespace is removed in place, so only the first len chars of base64Data are read after
        // this.
        int len = removeWhitespace(base64Data);
        if (len % 4 != 0) {
            return null;
        }

        int gBlockSize = 4;
        // Empty or whitespace-only input decodes to an empty array, not null.
        int arrs = len / gBlockSize;
        if (arrs == 0)
            return new byte[0];
        byte getf = 0;
        byte getg = 0;
        byte geth = 0;
        byte geti = 0;
        int index1 = 0;
        int count = 0;
        int j = 0;
        byte out[] = new byte[arrs * 3];
        // All groups but the last are decoded here; the last is handled separately because only it
        // may carry padding.
        while (index1 < arrs - 1) {
            if (!(isBase64Char(base64Data[j++])
                    && isBase64Char(base64Data[j++])
                    && isBase64Char(base64Data[j++])
                    && isBase64Char(base64Data[j++])))
                return null;
            getf = decodeTable[base64Data[j - 4]];
            getg = decodeTable[base64Data[j - 3]];
            geth = decodeTable[base64Data[j - 2]];
            geti = decodeTable[base64Data[j - 1]];
            out[count++] = (byte) ((getf << 2) | (getg >> 4));
            // The & 0xf cuts away sign-extended bits, since decodeTable values are at most 63 but
            // are held in signed bytes.
            out[count++] = (byte) (((getg & 0xf) << 4) | ((geth >> 2) & 0xf));
            out[count++] = (byte) ((geth << 6) | geti);
            index1++;
        }
        if (!isBase64Char(base64Data[j++]) || !isBase64Char(base64Data[j++]))
            return null;
        getf = decodeTable[base64Data[j - 2]];
        getg = decodeTable[base64Data[j - 1]];
        char x = base64Data[j++];
        char y = base64Data[j];
        if (isBase64Char(x) && isBase64Char(y)) {
            geth = decodeTable[x];
            geti = decodeTable[y];
            out[count++] = (byte) ((getf << 2) | (getg >> 4));
            out[count++] = (byte) (((getg & 0xf) << 4) | ((geth >> 2) & 0xf));
            out[count] = (byte) ((geth << 6) | geti);
            return out;
        }
        // "xx==" ends with one byte, which is valid only when the low four bits of the second char
        // are zero; e.g. "TQ==" gives 19 and 16, 16&0xF=0, and the byte is 76|1=77.
        if (isPadding(x) && isPadding(y)) {
            if ((getg & 0xf) != 0) {
                return null;
            } else {
                byte tmp[] = new byte[index1 * 3 + 1];
                System.arraycopy(out, 0, tmp, 0, index1 * 3);
                tmp[count] = (byte) ((getf << 2) | (getg >> 4));
                return tmp;
            }
        }
        // "xxx=" ends with two bytes, valid only when the low two bits of the third char are zero;
        // any other mix of padding and data returns null.
        if (isBase64Char(x) && isPadding(y)) {
            geth = decodeTable[x];
            if ((geth & 3) != 0) {
                return null;
            } else {
                byte tmp[] = new byte[index1 * 3 + 2];
                System.arraycopy(out, 0, tmp, 0, index1 * 3);
                tmp[count++] = (byte) ((getf << 2) | (getg >> 4));
                tmp[count] = (byte) (((getg & 0xf) << 4) | ((geth >> 2) & 0xf));
                return tmp;
            }
        } else {
            return null;
        }
    }

    /**
     * Compacts non-whitespace chars to the front of the array and returns their count; chars past
     * that count are left as they were.
     */
    private static int removeWhitespace(char data[]) {
        if (data == null)
            return 0;
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++)
            if (data[i] != ' ' && data[i] != '\r' && data[i] != '\n' && data[i] != '\t')
                data[newSize++] = data[i];

        return newSize;
    }

}
