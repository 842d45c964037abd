/*
 * Converts between byte arrays and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '='
 * padding). A static initializer fills two lookup tables once: encodeTable maps each 6-bit value
 * to its character, and decodeTable maps ASCII codes back to 6-bit values, with -1 marking
 * characters outside the alphabet. encode turns each three input bytes into four characters, then
 * pads a one- or two-byte tail. decode strips whitespace, checks the length and each character
 * against decodeTable, and returns null rather than throwing on malformed text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

public final class Base642
{
    // byte to char
    private static final char encodeTable[] = new char[0x40];
    // char to byte
    private static final byte decodeTable[] = new byte[0x80];

    static 
    {
        int i,j;
        // Every code outside the alphabet, including '=' and whitespace, stays -1, which
        // isBase64Char treats as invalid.
        for(i = 0; i < 128; i++)
            decodeTable[i] = -1;

        // 'A'-'Z' get 0-25, 'a'-'z' get 26-51 and '0'-'9' get 52-61; the descending loop order has
        // no effect.
        for(i = 90; i >= 65; i--)
            decodeTable[i] = (byte)(i - 65);

        for(i = 122; i >= 97; i--)
            decodeTable[i] = (byte)(i - 97 + 26);

        for(i = 57; i >= 48; i--)
            decodeTable[i] = (byte)(i - 48 + 52);

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        
        // encodeTable is the inverse of decodeTable, so decodeTable[encodeTable[v]] == v for every
        // v from 0 to 63.
        for(i = 0; i <= 25; i++)
            encodeTable[i] = (char)(65 + i);

        i = 26;
        j = 0;
        while(i <= 51) 
        {
            encodeTable[i] = (char)(97 + j);
            i++;
            j++;
        }

        i = 52;
        j = 0;
        while(i <= 61) 
        {
            encodeTable[i] = (char)(48 + j);
            i++;
            j++;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

    private static boolean isBase64Char(char c)
    {
        // The c < 128 test stops non-ASCII chars from indexing past the end of decodeTable; they
        // count as invalid.
        if(c<128&&decodeTable[c] != -1)
            return true;
        else
            return false;
    }

    private static boolean isPadding(char c)
    {
        if(c == '=')
            return true;
        else
            return false;
    }

    /**
     * Returns null for null input and "" for an empty array; any other result is a multiple of
     * four characters long.
     */
    public static String encode(byte abyte0[])
    {
        if(abyte0 == null)
            return null;
        int i = abyte0.length * 8;
        if(i == 0)
            return "";
        // k is the bit count left after the whole 24-bit groups, so it is 0, 8 or 16 (zero, one or
        // two trailing bytes). Example: 4 bytes is 32 bits, so j = 1, k = 8 and 8 chars are
        // allocated.
        int k=i % 24;
        int j = i / 24;
        char ac[] = null;
        
        if(k != 0)
            ac = new char[(j + 1) * 4];
        else
            ac = new char[j * 4];
        byte c = 0;
        byte c1 = 0;
        byte c2 = 0;
        byte c3 = 0;
        byte c4 = 0;
        byte c5 = 0;
        int l = 0;
        int i1 = 0;
        for(int j1 = 0; j1 < j; j1++)
        {
            byte byte0 = abyte0[i1++];
            byte byte1 = abyte0[i1++];
            byte byte2 = abyte0[i1++];
            byte byte3 = (byte)(byte1 & 0xf);
            byte byte4 = (byte)(byte0 & 3);
            // A right shift sign-extends negative bytes; XOR with 0xc0 clears those copied bits in
            // the low byte, leaving the unsigned top six bits. Example: 0xFF gives 63. The masks
            // 0xf0 and 0xfc do the same for the 4- and 6-bit shifts.
            if((byte0 & 0xffffff80) == 0)
                c = (byte)(byte0 >> 2);
            else
                c = (byte)(byte0 >> 2 ^ 0xc0);
            if((byte1 & 0xffffff80) == 0)
                c1 = (byte)(byte1 >> 4);
            else
                c1 = (byte)(byte1 >> 4 ^ 0xf0);
            if((byte2 & 0xffffff80) == 0)
                c2 = (byte)(byte2 >> 6);
            else
                c2 = (byte)(byte2 >> 6 ^ 0xfc);
            // For "Man" (77, 97, 110) the four indices are 19, 22, 5 and 46, giving "TWFu".
            ac[l++] = encodeTable[c];
            ac[l++] = encodeTable[c1 | byte4 << 4];
            ac[l++] = encodeTable[byte3 << 2 | c2];
            ac[l++] = encodeTable[byte2 & 0x3f];
        }

        // One trailing byte yields two chars plus "=="; its low two bits fill the high half of the
        // second index.
        if(k == 8)
        {
            byte byte5 = abyte0[i1];
            byte byte6 = (byte)(byte5 & 3);
            if((byte5 & 0xffffff80) == 0)
                c3 = (byte)(byte5 >> 2);
            else
                c3 = (byte)(byte5 >> 2 ^ 0xc0);
            ac[l++] = encodeTable[c3];
            ac[l++] = encodeTable[byte6 << 4];
            ac[l++] = '=';
            ac[l] = '=';
        } else
        if(k == 16)
        {
            // Two trailing bytes yield three chars plus one '='.
            byte byte7 = abyte0[i1];
            byte byte8 = abyte0[i1 + 1];
            byte byte9 = (byte)(byte8 & 0xf);
            byte byte10 = (byte)(byte7 & 3);
            if((byte7 & 0xffffff80) == 0)
                c4 = (byte)(byte7 >> 2);
            else
                c4 = (byte)(byte7 >> 2 ^ 0xc0);
            if((byte8 & 0xffffff80) == 0)
                c5 = (byte)(byte8 >> 4);
            else
                c5 = (byte)(byte8 >> 4 ^ 0xf0);
            ac[l++] = encodeTable[c4];
            ac[l++] = encodeTable[c5 | byte10 << 4];
            ac[l++] = encodeTable[byte9 << 2];
            ac[l] = '=';
        }
        return new String(ac);
    }

    public static byte[] decode(String s)
    {
        if(s == null)
            return null;

        char[] cs = s.toCharArray();
        int i1;

        if(cs == null)
        {
            i1 = 0;
        } else
        {
            // drop whitespace in place, keeping the count of remaining chars
            int j1 = cs.length;
            int i2 = 0;
            for(int k1 = 0; k1 < j1; k1++)
            {
                char c0 = cs[k1];
                if(c0 != ' ' && c0 != '\r' && c0 != '\n' && c0 != '\t')
                {
                    cs[i2] = cs[k1];
                    i2++;
                }
            }
            i1 = i2;
        }
        // The length left after whitespace is dropped must be a multiple of four, or the result is
        // null.
        if(i1 % 4 != 0)
            return null;
        int k = i1 / 4;
        if(k == 0)
            return new byte[0];

        int l1 = 0;
        int i2 = 0;
        int j2 = 0;
        byte abyte0[] = new byte[k * 3];
        // Every quantum but the last must be four alphabet chars, so '=' is accepted only at the
        // end.
        for(; j2 < k - 1; j2++)
        {
            char c;
            c=cs[i2++];
            char c1;
            c1=cs[i2++];
            char c2;
            c2=cs[i2++];
            char c3;
            c3=cs[i2++];
            boolean c4=isBase64Char(c);
            boolean c5=isBase64Char(c1);
            boolean c6=isBase64Char(c2);
            boolean c7=isBase64Char(c3);
            if(c4&&c5&&c6&&c7)
            { 
                byte byte1 = decodeTable[c];
                byte byte2 = decodeTable[c1];
                byte byte3 = decodeTable[c2];
                byte byte4 = decodeTable[c3];
                // Decoded values are 0-63, so the right shifts bring in no sign bits; the byte
                // casts drop bits above the low eight.
                abyte0[l1++] = (byte)(byte1 << 2 | byte2 >> 4);
                abyte0[l1++] = (byte)((byte2 & 0xf) << 4 | byte3 >> 2 & 0xf);
                abyte0[l1++] = (byte)(byte3 << 6 | byte4);
            }else
                return null;
        }

        // last quantum may carry '=' padding
        char c8 = cs[i2++];
        char c9 = cs[i2++];
        boolean c13=isBase64Char(c8);
        boolean c14=isBase64Char(c9);
        // After the loop, j2 is k - 1 and l1 is j2 * 3; the padded branches use these to size and
        // fill their shorter arrays.
        if(c13&&c14)
        {
            byte byte5 = decodeTable[c8];
            byte byte6 = decodeTable[c9];
            char c10 = cs[i2++];
            char c11 = cs[i2];
            boolean c15=isBase64Char(c10);
            boolean c16=isBase64Char(c11);
            if(c15&&c16)
            {
                byte byte7 = decodeTable[c10];
                byte byte8 = decodeTable[c11];
                abyte0[l1++] = (byte)(byte5 << 2 | byte6 >> 4);
                abyte0[l1++] = (byte)((byte6 & 0xf) << 4 | byte7 >> 2 & 0xf);
                abyte0[l1] = (byte)(byte7 << 6 | byte8);
                return abyte0;
            }
            if(isPadding(c10) && isPadding(c11))
            {
                // With "==", only the top two bits of the second char carry data, so nonzero low
                // bits are rejected. Example: "TQ==" gives 19 and 16, and decodes to the single
                // byte 77.
                if((byte6 & 0xf) != 0)
                    return null;
                byte abyte1[] = new byte[j2 * 3 + 1];
                System.arraycopy(abyte0, 0, abyte1, 0, j2 * 3);
                abyte1[l1] = (byte)(byte5 << 2 | byte6 >> 4);
                return abyte1;
            }
            if(c15 && isPadding(c11))
            {
                byte byte7 = decodeTable[c10];
                // With one '=', the low two bits of the third char must be zero. Example: "TWE="
                // gives 19, 22 and 4, and decodes to 77 and 97.
                if((byte7 & 3) != 0)
                    return null;
                byte[] abyte2=new byte[j2*3+2];
                System.arraycopy(abyte0, 0, abyte2, 0, j2*3);
                abyte2[l1++]=(byte)(byte5<<2|byte6>>4);
                abyte2[l1]=(byte)((byte6&0xf)<<4|byte7>>2&0xf);
                return abyte2;
            }
            // Reached for other endings, such as '=' followed by an alphabet char.
            return null;
        }
        // Reached when either of the first two chars of the last quantum is outside the alphabet.
        return null;
    }

}
