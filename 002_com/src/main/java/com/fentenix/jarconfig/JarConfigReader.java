/*
 * Reads a value stored in the name of a jar entry and decodes it from hex. readConfig opens the
 * file as a JarFile and scans every entry, hex-decoding the rest of each name that starts with
 * META-INF/ia1. If several names match, the last one scanned wins; if none match, the result is an
 * empty string. A missing or unreadable file and any I/O errors are rethrown unchecked through
 * sneakyThrow.
 */
package com.fentenix.jarconfig;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class JarConfigReader {
	// each pair of hex digits holds the low nibble first, then the high nibble
	private static String decodeHex(String hex) {
		byte[] decoded = new byte[hex.length() / 2];
		byte[] chars = hex.getBytes();
		for (int i = 0; ; i += 2) {
			// Only the digits 0-9 and lowercase a-f are converted; any other character keeps its
			// raw byte value. For example, "1f" gives 1 + (15 << 4) = 0xF1. The decoded bytes
			// become a String in the platform default charset.
			if (i >= chars.length) return new String(decoded);
			if ((chars[i] < 48) || (chars[i] > 57))
				if ((chars[i] < 97) || (chars[i] > 102))
					;
				else
					chars[i] = (byte) (-87 + chars[i]);
			else
				chars[i] = (byte) (-48 + chars[i]);
			if ((chars[(i + 1)] >= 48) && (chars[(i + 1)] <= 57))
				chars[(i + 1)] = (byte) (-48 + chars[(i + 1)]);
			else if ((chars[(i + 1)] >= 97) && (chars[(i + 1)] <= 102))
				chars[(i + 1)] = (byte) (-87 + chars[(i + 1)]);
			decoded[(i / 2)] = (byte) (chars[i] + (chars[(i + 1)] << 4));
		}
	}

	private static String readConfigFromJar(File file) {
		try {
			String result = "";
			JarFile jarFile = null;
			try {
				if ((file.exists()) && (file.canRead())) {
					jarFile = new JarFile(file);
					Enumeration<JarEntry> entries = jarFile.entries();
					while (true) {
						if (!entries.hasMoreElements())
							break;
						JarEntry entry = entries.nextElement();
						String name = entry.getName();
						// 12 is the length of "META-INF/ia1", so only the suffix after the prefix
						// is decoded.
						if (name.startsWith("META-INF/ia1"))
							result = decodeHex(name.substring(12));
					}
				} else
					throw new Exception("Cannot read file or not exists");
			} catch (IOException e) {
				throw new Exception(e);
			} finally {
				if (jarFile != null) {
					try {
						jarFile.close();
					} catch (IOException ex) {
					}
				}
			}
			return result;
		} catch (Throwable thrown) {
			// sneakyThrow always throws, so the return value is never produced; the throw keyword
			// only lets the method compile.
			throw sneakyThrow(thrown);
		}
	}

	public static String readConfig(File file) {
		return readConfigFromJar(file);
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions leave readConfig without a throws clause.
		throw (T) thrown;
	}
}
