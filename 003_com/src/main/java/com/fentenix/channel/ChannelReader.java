/*
 * Reads a text value out of a jar's entry names. readChannel opens the jar, scans every entry for
 * the "META-INF/ia1" prefix, and turns the rest of that name into a string with the hex decoding
 * below; a jar with no matching entry yields an empty string.
 */
package com.fentenix.channel;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;

public final class ChannelReader {

    // Hex decoding with the low nibble first; other characters keep their raw byte value
    private static String hexDecode(String hex) {
        byte b[] = new byte[hex.length() / 2];
        byte[] chars = hex.getBytes();
        for (int i = 0; i < chars.length; i += 2) {
            byte bt = chars[i];
            if (bt >= 0x30 && bt <= 0x39) {
                bt = (byte) (bt - 0x30);
            } else if (bt >= 0x61 && bt <= 0x66) {
                bt = (byte) (bt - 0x61 + 0x0a);
            }
            byte bt2 = chars[i + 1];
            if (bt2 >= 0x30 && bt2 <= 0x39) {
                bt2 = (byte) (bt2 - 0x30);
            } else if (bt2 >= 0x61 && bt2 <= 0x66) {
                bt2 = (byte) (bt2 - 0x61 + 0x0a);
            }
            // Low nibble first, so "41" gives 4 + (1 << 4) = 20 (0x14), not 0x41.
            b[i / 2] = (byte) (bt + (bt2 << 4));
        }
        // The bytes are turned into text with the platform default charset.
        return new String(b);
    }

    // The value is hex-encoded in the entry name after "META-INF/ia1"; the last match wins
    @SneakyThrows
    private static String readChannelFromJar(File jarFile) {
        String channel = "";
        JarFile file = null;
        try {
            // A missing or unreadable file, and any IOException, surface as a checked Exception
            // that @SneakyThrows lets escape without a throws clause.
            if (!jarFile.exists() || !jarFile.canRead()) {
                throw new Exception("Cannot read file or not exists");
            }
            file = new JarFile(jarFile);
            Enumeration<JarEntry> iterator = file.entries();
            while (iterator.hasMoreElements()) {
                JarEntry entry = iterator.nextElement();
                String name = entry.getName();
                if (name.startsWith("META-INF/ia1")) {
                    channel = hexDecode(name.substring("META-INF/ia1".length()));
                }
            }
        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            // The jar is closed on every path, and a failure to close is ignored so it cannot
            // replace the result or the exception already in flight.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignore) {
                }
            }
        }
        return channel;
    }

    public static String readChannel(File jarFile) {
        return readChannelFromJar(jarFile);
    }
}
