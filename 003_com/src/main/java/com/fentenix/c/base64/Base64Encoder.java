/*
 * Encodes a string to Base64, taking each char as one input unit, three at a time, and turning
 * each group into four characters from the table. Trailing characters that stand for zero padding
 * become '='.
 */
package com.fentenix.c.base64;

public final class Base64Encoder
{

    public static String encode(String s)
    {
        char rawData[] = s.toCharArray();
        // Rounds the length up to a multiple of three; for "ab" the array has 3 slots and the last
        // stays zero.
        char data[] = new char[3 * ((rawData.length + 2) / 3)];
        System.arraycopy(rawData, 0, data, 0, rawData.length);
        rawData = data;
        int dataSize = (rawData.length + 2) / 3;
        char encodedData[] = new char[4 * dataSize];
        char d[] = new char[4];
        for (int pos = 0; pos < dataSize; pos++)
        {
            d[0] = (char) (rawData[0 + pos * 3] >>> 2);
            d[1] = (char) ((rawData[0 + pos * 3] & 3) << 4 | rawData[1 + pos * 3] >>> 4);
            d[2] = (char) ((rawData[1 + pos * 3] & 15) << 2 | rawData[2 + pos * 3] >>> 6);
            d[3] = (char) (rawData[2 + pos * 3] & 63);
            for (int i = 0; i < d.length; i++)
            {
                encodedData[i + pos * 4] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ".charAt(d[i] & 63);
            }
        }

        // Number of padding slots added; for "ab" it is 1, so the last of the 4 output characters
        // is set to '='.
        int appendCnt = rawData.length - s.length();
        for (int i = encodedData.length - appendCnt; i < encodedData.length; i++)
        {
            encodedData[i] = 61;
        }

        return new String(encodedData);
    }
}
