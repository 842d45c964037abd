/*
 * Builds the whole multipart body in one byte buffer as parts are added, so the content length is
 * known and the content can be read any number of times. Each part opens with the boundary line;
 * file parts also carry a file name and content type and copy their stream in. The closing
 * boundary is written only for a file part added with last true, so that part must be added after
 * all the others.
 */
package com.dallanex.quickpay;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body built in memory: text parts, then file parts; the part added with
 * last set closes the body.
 */
final class MultipartBody extends AbstractHttpEntity {
    /**
     * A random UUID makes it unlikely that part data contains the boundary text.
     */
    private final String boundary = UUID.randomUUID().toString();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    MultipartBody() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    void addPart(String key, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                + value + "\r\n");
    }

    void addPart(String key, String fileName, InputStream data, boolean last) {
        addPart(key, fileName, data, "application/octet-stream", last);
    }

    void addPart(String key, String fileName, InputStream data, String contentType, boolean last) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = data.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            // The caller's stream is read to its end and closed here; on a read error the
            // exception is only printed, and the part keeps the bytes read before it.
            data.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        write("\r\n");
        if (last) {
            write("--" + boundary + "--\r\n");
        }
    }

    private void write(String text) {
        try {
            body.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeatable because each getContent call wraps a fresh copy of the buffered bytes.
     */
    public boolean isRepeatable() {
        return true;
    }

    public long getContentLength() {
        return body.size();
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(body.toByteArray());
    }

    public void writeTo(OutputStream out) throws IOException {
        body.writeTo(out);
    }

    public boolean isStreaming() {
        return false;
    }
}
