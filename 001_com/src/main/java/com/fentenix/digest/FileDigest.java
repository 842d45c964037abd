/*
 * Computes the MD5 of a file's whole contents as a 32-character lowercase hex string. The file is
 * read in 8 KB chunks, so it is never held in memory at once, and the stream is closed even when a
 * read fails.
 */
package com.fentenix.digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件内容的 MD5 摘要（小写十六进制），用于上报安装包摘要。
 */
public final class FileDigest {

    private FileDigest() {
    }

    public static String digest(File file) throws IOException {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Turning the missing-algorithm case into an IOException leaves callers with one
            // exception type to handle.
            throw new IOException(e.toString());
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            // Masking with 0xff makes the byte unsigned, so %02x prints exactly two digits: byte
            // -1 gives "ff" and byte 10 gives "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
