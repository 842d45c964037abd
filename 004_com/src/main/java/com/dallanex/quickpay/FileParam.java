package com.dallanex.quickpay;

import java.io.InputStream;

/**
 * A file part of a request: its data, content type (null for the default) and file name.
 */
final class FileParam {
    final InputStream data;
    final String contentType;
    private final String fileName;

    FileParam(InputStream data, String fileName, String contentType) {
        this.data = data;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    String getFileName() {
        return fileName != null ? fileName : "nofilename";
    }
}
