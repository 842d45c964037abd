/*
 * Encodes bytes to Base64 text and decodes it back, using the standard alphabet with '+', '/' and
 * '=' padding through two lookup tables that the static initializer fills once. encode turns each
 * 3 input bytes into 4 characters, pads a final 1 or 2 bytes with "==" or "=", and writes no line
 * breaks. decode first squeezes out blanks and requires a multiple of 4 characters. It then
 * decodes every group but the last in a loop and handles the last group separately for padding,
 * returning null for any invalid character, misplaced padding or nonzero leftover bits.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 *  Base64编解码
 */
public final class Base64Codec {
	/**
	 * Maps each index 0..63 to its alphabet character.
	 */
	private static final char[] encodeTable = new char[64];
	/**
	 * Maps an ASCII code to its 6-bit value, or -1 for characters outside the alphabet, '='
	 * included.
	 */
	private static final byte[] decodeTable = new byte[128];

	static {
		// Marks every entry invalid first, so only the ranges set below decode.
		for (int i = 0; i < 128; ++i)
			decodeTable[i] = -1;
		int i = 90;
		while (true) {
			if (i < 65)
				break;
			decodeTable[i] = (byte) (i - 65);
			--i;
		}
		i = 122;
		while (true) {
			if (i < 97)
				break;
			decodeTable[i] = (byte) (i - 97 + 26);
			--i;
		}
		i = 57;
		while (true) {
			if (i < 48)
				break;
			decodeTable[i] = (byte) (i - 48 + 52);
			--i;
		}
		decodeTable[43] = 62;
		decodeTable[47] = 63;
		i = 0;
		while (true) {
			if (i > 25)
				break;
			encodeTable[i] = (char) (65 + i);
			++i;
		}
		i = 26;
		int k = 0;
		while (true) {
			if (i > 51)
				break;
			encodeTable[i] = (char) (97 + k);
			++i;
			++k;
		}
		i = 52;
		k = 0;
		while (true) {
			if (i > 61)
				break;
			encodeTable[i] = (char) (48 + k);
			++i;
			++k;
		}
		encodeTable[62] = 43;
		encodeTable[63] = 47;
	}

	private static boolean isPadding(char ch) {
		if (ch == 61)
			return true;
		return false;
	}

	private static boolean isValidBase64Char(char ch) {
		// Tests for >= 128 first so that decodeTable is never indexed out of range.
		if ((ch >= 128) || (decodeTable[ch] == -1)) {
			return false;
		}
		return true;
	}

	/**
	 * Encodes a byte array into Base64 format. No blanks or line breaks are
	 * inserted in the output.
	 * 
	 * @param in
	 *            An array containing the data bytes to be encoded.
	 * @return A String containing the Base64 encoded data.
	 */
	public static String encode(byte[] in) {
		if (in == null) {
			return null;
		}
		int col = 0;
		int pos = 0;
		char bytesCopied[] = null;
		// Holds the input length in bits, so bitsLeft is 0, 8 or 16; 5 bytes give 40 bits, one
		// full group with 16 bits left, and (1+1)*4 = 8 characters.
		int bytesLeft = in.length * 8;

		// 获取要编码数据中8bit bytes的bit个数
		int bitsLeft = bytesLeft % 24;

		// 一个char代表的6位bit 是要写到字符的长度
		int bytesLen = (bitsLeft != 0) ? (bytesLeft / 24 + 1) * 4
				: (bytesLeft / 24) * 4;

		bytesCopied = new char[bytesLen];

		int byte0 = 0x0;
		int byte1 = 0x0;
		int byte2 = 0x0;

		int leftBit2 = 0x0;
		int leftBit4 = 0x0;

		int char0 = 0x0;
		int char1 = 0x0;
		int char2 = 0x0;
		int tempByte = 0x0;

		// Each pass maps 3 bytes to 4 characters; for "Man" (77, 97, 110) the indices are 19, 22,
		// 5 and 46, which gives "TWFu".
		while (col < bytesLeft / 24) {
			
			//encode 3 bytes to 4 character
			byte0 = in[pos++];
			byte1 = in[pos++];
			byte2 = in[pos++];

			//存储byte0后两位的信息
			leftBit2 = byte0 & 0x3;
			
			//存储byte1后四位的信息
			leftBit4 = byte1 & 0xf;

			//先获取数据的三个6bit
			if ((byte0 & 0x80) == 0x0) {

				// 正数
				char0 = byte0 >> 2;
			} else {

			
				// Bytes are signed, so >> copies the sign bit into the top; XOR with 0xc0 clears
				// the two copied bits and the byte cast drops the rest, which leaves 0..63 (-1
				// gives 63). The same steps with 0xf0 and 0xfc keep the top 4 and 2 bits of byte1
				// and byte2.
				tempByte = byte0 >> 2;
				 char0 = (byte) (tempByte ^ 0xc0);
			}

			if ((byte1 & 0x80) == 0x0) {

				char1 = byte1 >> 4;
			} else {

				tempByte = byte1 >> 4;
			
				char1 = (byte) (tempByte ^ 0xf0);
			}

			if ((byte2 & 0x80) == 0x0) {

				char2 = byte2 >> 6;
			} else {

				tempByte = byte2 >> 6;
			
				char2 =((byte)( tempByte ^ 0xfc));
			}
				bytesCopied[col * 4] = encodeTable[char0];
				bytesCopied[col * 4 + 1] = encodeTable[char1 | (leftBit2 << 4)];
				bytesCopied[col * 4 + 2] = encodeTable[(leftBit4 << 2) | char2];
				// Masking with 0x3f takes the low 6 bits directly, so no sign handling is needed.
				bytesCopied[col * 4 + 3] = encodeTable[byte2 & 0x3f];
			col++;
		}

		// 处理剩余不足3字节的数据
		if (bitsLeft == 16) {
			// 有2 bytes没有编码 需要补充1个 ‘=’
			byte0 = in[pos++];
			byte1 = in[pos];

			// 存储byte0后两位的信息
			leftBit2 = (byte0 & 0x3);
			
			// 存储byte1后四位的信息
			leftBit4 = ((byte1 & 0xf));
			if ((byte0 & 0x80) == 0x0) {

				char0 = byte0 >> 2;
			} else {

				tempByte = byte0 >> 2;
				char0 = (byte) (tempByte ^ 0xc0);
			}

			if ((byte1 & 0x80) == 0x0) {

				char1 = byte1 >> 4;
			} else {

				tempByte = byte1 >> 4;
				char1 = (byte) (tempByte ^ 0xf0);
			}

			bytesCopied[col * 4] = encodeTable[char0];
			bytesCopied[col * 4 + 1] = encodeTable[char1 | (leftBit2 << 4)];
			// The missing third byte counts as zero, so only leftBit4 shifted left fills this
			// character.
			bytesCopied[col * 4 + 2] = encodeTable[leftBit4 << 2];
			bytesCopied[col * 4 + 3] = (char) 0x3d;

		} else if (bitsLeft == 8) {
			// 有1 bytes没有编码 需要补充2个 ‘=’ 即需要2 char(‘=’)
			byte0 = in[pos];

			// 存储byte0后两位的信息
			leftBit2 = (byte0 & 0x3);

			if ((byte0 & 0x80) == 0x0) {

				char0 = byte0 >> 2;
			} else {

				tempByte = byte0 >> 2;
				char0 = (byte) (tempByte ^ 0xc0);
			}
			bytesCopied[col * 4] = encodeTable[char0];
			bytesCopied[col * 4 + 1] = encodeTable[leftBit2 << 4];
			bytesCopied[col * 4 + 2] = (char) 0x3d;
			bytesCopied[col * 4 + 3] = (char) 0x3d;

		}
		return new String(bytesCopied);
	}

	/**
	 * Decodes Base64 data. Blanks, tabs and line breaks are skipped.
	 * 
	 * @param data
	 *            A String containing the Base64 encoded data.
	 * @return An array containing the decoded data bytes, or null if the data
	 *         is not valid Base64.
	 */
	public static byte[] decode(String data) {
		if (data == null) {
			return null;
		}
		char[] in = data.toCharArray();
		// toCharArray returns a fresh array, so compacting it in place leaves data unchanged.
		int length = removeWhiteSpace(in);
		if (length % 4 != 0) {
			return null;
		}
		int numberQuadruple = length / 4;
		// An empty or all-blank string decodes to an empty array.
		if (numberQuadruple == 0) {
			return new byte[0];
		}

		// The buffer holds all full groups plus room for a full last group; padded endings return
		// a trimmed copy instead.
		int bytesCopyLength = 3 * (numberQuadruple - 1);
		byte char0;
		byte char1;
		byte char2;
		byte char3;

		int mask = 0xf; // 4bit mask 无符号处理
		byte leftbit2 = 0x0;
		byte leftbit4 = 0x0;
		int pos = 0;
		int col = 0;

		byte byte0 = 0x0;
		byte byte1 = 0x0;
		byte byte2 = 0x0;

		byte[] bytesCopied = new byte[bytesCopyLength + 3];

		/**
		 * 4个Base64字符（4*6bit）映射为3个bytes（3*8bit）
		 */
		while (col < numberQuadruple - 1) {

			if (!isValidBase64Char(in[pos]) || !isValidBase64Char(in[pos + 1])
					|| !isValidBase64Char(in[pos + 2]) || !isValidBase64Char(in[pos + 3])) {
				return null;
			}

			// 译码 计算出是哪个Base64字符位置
			char0 = decodeTable[in[pos++]];
			char1 = decodeTable[in[pos++]];
			char2 = decodeTable[in[pos++]];
			char3 = decodeTable[in[pos++]];

			// char0的6位加char1的高2位
			byte0 = (byte) (char0 << 2 | char1 >> 4);

			// char1的低4位加char2的高4位
			byte1 = (byte) ((char1 & mask) << 4 | (char2 >> 2 & mask));

			// char2的低2位加char3的6位
			byte2 = (byte) (((char2) << 6) | (char3));
			bytesCopied[col * 3] = byte0;
			bytesCopied[col * 3 + 1] = byte1;
			bytesCopied[col * 3 + 2] = byte2;

			col++;

		}
		// 处理最后四个字节
		byte[] ret_output = null;

		// '=' is invalid to isValidBase64Char, so padding in an earlier group or in the first two
		// places here returns null.
		if (!isValidBase64Char(in[pos]) || !isValidBase64Char(in[pos + 1])) {
			return null;
		}

		if (isValidBase64Char(in[pos + 2]) && isValidBase64Char(in[pos + 3])) {

			bytesCopied[bytesCopyLength] = (byte) ((decodeTable[in[pos]] << 2) | (decodeTable[in[pos + 1]] >> 4));
			bytesCopied[bytesCopyLength + 1] = (byte) ((decodeTable[in[pos + 1]] & 0xf)
					<< 4 | (decodeTable[in[pos + 2]] >> 2 & 0xf));
			bytesCopied[bytesCopyLength + 2] = (byte) ((decodeTable[in[pos + 2]] << 6) | (decodeTable[in[pos + 3]]));
			return bytesCopied;

		} else if (isPadding(in[pos + 2]) && isPadding(in[pos + 3])) {

			// 两个'='：只剩一个字节，char1的低4位必须为0
			leftbit2 = decodeTable[in[pos + 1]];
			if ((leftbit2 & (byte) mask) == 0x0) {

				bytesCopied[bytesCopyLength] = (byte) (((decodeTable[in[pos]]) << 2) | (decodeTable[in[pos + 1]] >> 4));
				// copy to ret_output
				ret_output = new byte[bytesCopyLength + 1];
				System.arraycopy(bytesCopied, 0, ret_output, 0, bytesCopyLength + 1);
				return ret_output;

			}
		} else if (isValidBase64Char(in[pos + 2]) && isPadding(in[pos + 3])) {

			// 一个'='：剩两个字节，char2的低2位必须为0
			leftbit4 = decodeTable[in[pos + 2]];
			if ((leftbit4 & (byte) 0x3) == 0x0) {

				bytesCopied[bytesCopyLength] = (byte) (((decodeTable[in[pos]]) << 2) | (decodeTable[in[pos + 1]] >> 4));
				bytesCopied[bytesCopyLength + 1] = (byte) ((decodeTable[in[pos + 1]] & 0xf)
						<< 4 | (decodeTable[in[pos + 2]] >> 2 & 0xf));
				// copy to ret_output
				ret_output = new byte[bytesCopyLength + 2];
				System.arraycopy(bytesCopied, 0, ret_output, 0, bytesCopyLength + 2);
				return ret_output;
			}
		}

		// Reached for '=' followed by a data character, or for padding whose leftover bits are
		// nonzero.
		return null;

	}

	/**
	 * 把非空白字符移到数组前部，返回其个数
	 * 
	 * @param data
	 * @return
	 */
	private static int removeWhiteSpace(char[] data) {
		if (data == null) {
			return 0;
		}

		// count characters that's not whitespace
		int newSize = 0;
		int len = data.length;

		// Drops only space, CR, LF and tab; slots past the returned count keep stale characters
		// that decode never reads.
		for (int i = 0; i < len; i++) {
			char dataS;
			boolean isWhiteSpace = ((dataS = data[i]) == ' ')
					|| (dataS == '\r') || (dataS == '\n') || (dataS == '\t');
			if (!isWhiteSpace) {
				data[newSize++] = data[i];
			}
		}
		return newSize;

	}


}
