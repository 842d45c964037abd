/*
 * Converts between raw bytes and standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding),
 * using lookup tables filled once in the static initializer. Encoding turns each three input bytes
 * into four table characters, pads the tail with '=', and can insert CRLF after every 76 output
 * characters. Decoding first drops every byte outside the alphabet, then rebuilds three bytes from
 * each four characters. The String decode runs two decodes in a row and drops a fixed 40-character
 * prefix between them; main runs that path on a fixed string.
 */
package com.fentenix.pay.api.android;

import java.io.UnsupportedEncodingException;

public class Base64 {
	static final byte[] LINE_SEPARATOR = "\r\n".getBytes();
	/**
	 * Maps a byte value to its 6-bit digit, or -1 for any byte outside the alphabet; it is indexed
	 * directly by the byte, so callers must reject negative bytes first.
	 */
	private static byte[] DECODE_TABLE = new byte[255];
	private static byte[] ENCODE_TABLE = new byte[64];

	static {
		for (int i = 0; i < 255; i++) {
			DECODE_TABLE[i] = -1;
		}
		// Digits 0-25 are uppercase, 26-51 lowercase and 52-61 decimal digits, so 'a' maps to 26
		// and '0' to 52; ENCODE_TABLE below holds the inverse order.
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (byte) ('A' + i);
		}
		int i1 = 0;
		for (int i = 26; i <= 51; i++) {
			ENCODE_TABLE[i] = (byte) ('a' + i1);
			i1++;
		}
		int i2 = 0;
		for (int i = 52; i <= 61; i++) {
			ENCODE_TABLE[i] = (byte) ('0' + i2);
			i2++;
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * '=' is accepted as padding before any table lookup; the octet < 0 check keeps non-ASCII
	 * bytes from indexing DECODE_TABLE with a negative value.
	 */
	private static boolean isBase64Byte(byte octet) {
		if (octet == '=') {
			return true;
		}
		if (octet < 0 || (DECODE_TABLE[octet] == -1)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Space, LF, CR and tab are ignored, and an input with nothing else counts as Base64; '=' is
	 * accepted at any position, not just at the end.
	 */
	public static boolean isArrayByteBase64(byte[] arrayOctet) {
		// Create a temporary byte array for filtering purpose
		byte[] strippedArrayOctet = new byte[arrayOctet.length];
		int length = 0;
		for (int i = 0; i < arrayOctet.length; i++) {
			int octet = arrayOctet[i];
			if ((octet != ' ') && (octet != '\n') && (octet != '\r')
					&& (octet != '\t')) {
				strippedArrayOctet[(length++)] = arrayOctet[i];
			}
		}
		byte[] strippedArrayOctet2 = new byte[length];
		System.arraycopy(strippedArrayOctet, 0, strippedArrayOctet2, 0, length);
		byte[] strippedArrayOctet3 = strippedArrayOctet2;

		int length2;
		if ((length2 = strippedArrayOctet3.length) == 0) {
			return true;
		} else {
			// Check each byte
			for (int i = 0; i < length2; i++) {
				if (!(isBase64Byte(strippedArrayOctet3[i]))) {
					return false;
				}
			}
		}
		return true;
	}

	public static byte[] encodeBase64(byte[] binaryData) {
		return encodeBase64(binaryData, false);
	}

	public static byte[] encodeBase64Chunked(byte[] binaryData) {
		return encodeBase64(binaryData, true);
	}

	public static byte[] decode(byte[] pArray) {
		return decodeBase64(pArray);
	}

	/**
	 * Output takes four characters per started 3-byte group: 5 bytes are 40 bits, so 1 full
	 * triplet and 16 leftover bits, giving 8 characters. When chunked, one CRLF is counted per
	 * started 76-character line, so those 8 characters become 10 bytes.
	 */
	public static byte[] encodeBase64(byte[] binaryData, boolean isChunked) {
		int lengthDataBits = binaryData.length * 8;
		int fewerThan24bits = lengthDataBits % 24;
		int numberTriplets = lengthDataBits / 24;
		byte[] encodedData = null;
		int encodedDataLength = 0;
		int nbrChunks = 0;
		if (fewerThan24bits != 0) {
			encodedDataLength = (numberTriplets + 1) * 4;
		} else {
			encodedDataLength = numberTriplets * 4;
		}
		if (isChunked) {
			nbrChunks = (LINE_SEPARATOR.length == 0) ? 0 : (int) Math
					.ceil(encodedDataLength / 76.0F);
			encodedDataLength += nbrChunks * LINE_SEPARATOR.length;
		}
		encodedData = new byte[encodedDataLength];
		int k = 0;
		int cc = 0;
		int b1 = 0;
		int b2 = 0;
		int b3 = 0;
		int encodedIndex = 0;
		int dataIndex = 0;
		int nextSeparatorIndex = 76;
		int chunksSoFar = 0;
		int i;
		for (i = 0; i < numberTriplets; i++) {
			dataIndex = i * 3;
			b1 = binaryData[dataIndex];
			b2 = binaryData[(dataIndex + 1)];
			b3 = binaryData[(dataIndex + 2)];
			// k keeps the low 4 bits of the second byte and cc the low 2 bits of the first; these
			// are the parts that spill into the next output digit.
			k = (byte) (b2 & 0xF);
			cc = (byte) (b1 & 0x3);
			// Java bytes are signed, so a plain shift would copy the sign bit; for negative bytes
			// the XOR clears those copied bits. For 0xFF, b1 >> 2 is -1, and (byte)(-1 ^ 0xC0) is
			// 0x3F, the same 63 that an unsigned shift gives.
			b1 = ((b1 & 0xFFFFFF80) == 0) ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 0xC0);
			b2 = ((b2 & 0xFFFFFF80) == 0) ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 0xF0);
			b3 = ((b3 & 0xFFFFFF80) == 0) ? (byte) (b3 >> 6)
					: (byte) (b3 >> 6 ^ 0xFC);
			encodedData[encodedIndex] = ENCODE_TABLE[b1];
			encodedData[(encodedIndex + 1)] = ENCODE_TABLE[(b2 | cc << 4)];
			encodedData[(encodedIndex + 2)] = ENCODE_TABLE[(k << 2 | b3)];
			// The fourth digit is the low 6 bits of the third byte, read again from the input
			// because b3 was overwritten above.
			encodedData[(encodedIndex + 3)] = ENCODE_TABLE[(binaryData[(dataIndex + 2)] & 0x3F)];
			encodedIndex += 4;
			if ((isChunked) && (encodedIndex == nextSeparatorIndex)) {
				System.arraycopy(LINE_SEPARATOR, 0, encodedData, encodedIndex,
						LINE_SEPARATOR.length);
				chunksSoFar++;
				// Separator positions count the CRLFs already written, so each earlier separator
				// moves the next one: after the first at 76, the next is at 76*2 + 2 = 154.
				nextSeparatorIndex = 76
						* (chunksSoFar + 1) + chunksSoFar
						* LINE_SEPARATOR.length;
				encodedIndex += LINE_SEPARATOR.length;
			}
		}
		dataIndex = i * 3;
		// One leftover byte yields two digits plus "==" (61 is '='); two leftover bytes yield
		// three digits plus one '='.
		if (fewerThan24bits == 8) {
			b1 = binaryData[dataIndex];
			cc = (byte) (b1 & 0x3);
			b1 = ((b1 & 0xFFFFFF80) == 0) ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 0xC0);
			encodedData[encodedIndex] = ENCODE_TABLE[b1];
			encodedData[(encodedIndex + 1)] = ENCODE_TABLE[(cc << 4)];
			encodedData[(encodedIndex + 2)] = 61;
			encodedData[(encodedIndex + 3)] = 61;
		} else if (fewerThan24bits == 16) {
			b1 = binaryData[dataIndex];
			b2 = binaryData[(dataIndex + 1)];
			k = (byte) (b2 & 0xF);
			cc = (byte) (b1 & 0x3);
			b1 = ((b1 & 0xFFFFFF80) == 0) ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 0xC0);
			b2 = ((b2 & 0xFFFFFF80) == 0) ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 0xF0);
			encodedData[encodedIndex] = ENCODE_TABLE[b1];
			encodedData[(encodedIndex + 1)] = ENCODE_TABLE[(b2 | cc << 4)];
			encodedData[(encodedIndex + 2)] = ENCODE_TABLE[(k << 2)];
			encodedData[(encodedIndex + 3)] = 61;
		}
		// A final partial line gets its CRLF at the very end of the array; for 8 encoded
		// characters the loop wrote no separator, so CRLF fills positions 8 and 9.
		if ((isChunked) && (chunksSoFar < nbrChunks)) {
			System.arraycopy(LINE_SEPARATOR, 0, encodedData,
					encodedDataLength - LINE_SEPARATOR.length,
					LINE_SEPARATOR.length);
		}
		return encodedData;
	}

	/**
	 * Every byte outside the alphabet, whitespace included, is dropped before decoding; if nothing
	 * is left, an empty array is returned.
	 */
	public static byte[] decodeBase64(byte[] base64Data) {
		byte[] nonVisBase64Data = new byte[base64Data.length];
		int nonVisLength = 0;
		for (int i = 0; i < base64Data.length; i++) {
			if (isBase64Byte(base64Data[i])) {
				nonVisBase64Data[(nonVisLength++)] = base64Data[i];
			}
		}
		byte[] temp = new byte[nonVisLength];
		System.arraycopy(nonVisBase64Data, 0, temp, 0, nonVisLength);
		base64Data = temp;
		if (base64Data.length == 0) {
			return new byte[0];
		}

		// Only whole groups of four are decoded; up to three characters after the last full group
		// are ignored.
		int numberQuadruple = base64Data.length / 4;
		byte b1 = 0;
		byte b2 = 0;
		byte b3 = 0;
		byte b4 = 0;

		byte d1 = 0;
		byte d2 = 0;

		int length = base64Data.length;
		// Trailing '=' characters are trimmed only to size the result; an input made only of '='
		// gives an empty array.
		while (base64Data[(length - 1)] == '=') {
			length--;
			if (length == 0) {
				return new byte[0];
			}
		}
		// The result holds three bytes per group, less one for each padding character: "TWE=" has
		// 1 group and 3 non-padding characters, so 3 - 1 = 2 bytes.
		byte[] decodedData = new byte[length - numberQuadruple];
		int i = 0;
		int encodedIndex = 0;
		int dataIndex = 0;
		for (i = 0; i < numberQuadruple; i++) {
			dataIndex = i * 4;
			b3 = base64Data[(dataIndex + 2)];
			b4 = base64Data[(dataIndex + 3)];
			d1 = DECODE_TABLE[base64Data[dataIndex]];
			d2 = DECODE_TABLE[base64Data[(dataIndex + 1)]];
			if ((b3 != '=') && (b4 != '=')) {
				b1 = DECODE_TABLE[b3];
				b2 = DECODE_TABLE[b4];
				decodedData[encodedIndex] = (byte) (d1 << 2 | d2 >> 4);
				// >> binds tighter than &, so this takes bits 2-5 of the third digit as the low
				// nibble of the second byte.
				decodedData[(encodedIndex + 1)] = (byte) (((d2 & 0xF) << 4) | b1 >> 2 & 0xF);
				decodedData[(encodedIndex + 2)] = (byte) (b1 << 6 | b2);
			} else if (b3 == '=') {
				decodedData[encodedIndex] = (byte) (d1 << 2 | d2 >> 4);
			} else if (b4 == '=') {
				b1 = DECODE_TABLE[b3];
				decodedData[encodedIndex] = (byte) (d1 << 2 | d2 >> 4);
				decodedData[(encodedIndex + 1)] = (byte) (((d2 & 0xF) << 4) | b1 >> 2 & 0xF);
			}
			encodedIndex += 3;
		}
		return decodedData;
	}

	public static byte[] encode(byte[] binaryData) {
		return encodeBase64(binaryData, false);
	}

	/**
	 * Inputs shorter than 40 characters give an empty string. Otherwise the text is decoded once,
	 * the first 40 characters of that result are dropped, and the rest is decoded again; both
	 * Strings are built from bytes with the platform default charset. An out-of-bounds array index
	 * while decoding also yields an empty string.
	 */
	public static String decode(String pArray) throws UnsupportedEncodingException {
		if (pArray.length() < 40) {
			return "";
		}
		try {
			pArray = new String(decode(pArray.getBytes("UTF-8")));
			pArray = pArray.substring(40, pArray.length());
			return new String(decode(pArray.getBytes("UTF-8")));
		} catch (ArrayIndexOutOfBoundsException e) {
			return "";
		}
	}
	
	
	public static void main(String[] args) {
		String a = "N0U0MDA5RjkwRjJBMUNCREMwOEJEMEQ5QzBGMDdGOEIyMDkyNDU3Qk1UVTJPVGN5TnpnMU16RTNOak0yTlRVMk1Ea3JNVGMxTlRrME9URTFPREEwT1RZeU1URXhORFF3TnprMk9EZ3pORFUxTmpBM05UYzFPVEk1";
		try {
			System.out.println(Base64.decode(a));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
