/*
 * Copies one asset into a file on disk by reading it fully into memory in 1024-byte chunks, then
 * writing all the bytes in one call. Failures, including IOException and OutOfMemoryError, are
 * printed and swallowed, so the caller gets no signal that the copy failed.
 */
package com.bramelio.plugin.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetFileCopier {

    @SuppressWarnings("resource")
    public static void copyAssetToFile(Context ctx, String assertName,
            File targetFile) {
        AssetManager assetManager = ctx.getAssets();
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        // The whole asset is buffered before anything is written, so the heap cost equals the
        // asset's full size.
        try {
            is = assetManager.open(assertName);
            baos = new ByteArrayOutputStream();
            int len = 0;
            byte[] tmpArr = new byte[1024];
            while ((len = is.read(tmpArr)) >= 0) {
                baos.write(tmpArr, 0, len);
            }
            byte[] bytes = baos.toByteArray();
            baos.close();
            is.close();
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so old contents are replaced, not
            // appended. A missing parent directory makes createNewFile throw, which ends in the
            // IOException branch.
            dos = new DataOutputStream((new FileOutputStream(targetFile)));
            dos.write(bytes);
            dos.flush();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so streams opened before an exception still get closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
