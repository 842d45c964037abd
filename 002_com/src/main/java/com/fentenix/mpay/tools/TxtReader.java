/*
 * Reads an entire file into a String, defaulting to UTF-8 when no charset is given. Characters are
 * copied in 4K chunks into a StringBuilder, so an empty file gives an empty string. Open and read
 * failures surface as IOException. The reader is closed in finally, and a failure while closing is
 * rethrown unchecked.
 */
package com.fentenix.mpay.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TxtReader {

    /**
     * 该方法用于将文件中字符内容读到一个字符串中
     * 
     * @param fileLocation
     *            文件位置
     * @return 字符串类型的文件内容
     */
    public static String loadStringFromFile(File fileLocation) throws IOException {
        return loadStringFromFile(fileLocation, "UTF-8");
    }

    public static String loadStringFromFile(File fileLocation, String encoding) throws IOException {
        // 采用带有BufferedReader的文件字符输入流
        BufferedReader reader = null;
        String jsonStr = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileLocation), encoding));
            // 使用StringBuilder构建字符串对象
            StringBuilder builder = new StringBuilder();
            // 使用4K的缓冲区
            char[] buffer = new char[1024 * 4];
            int n = 0;
            // read returns -1 at end of input, which ends the loop.
            while (0 < (n = reader.read(buffer))) {
                builder.append(buffer, 0, n);
            }
            // 字符串数据
            jsonStr = builder.toString();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // An exception raised here replaces any IOException already thrown from the try
                // block.
                throw new RuntimeException(e);
            }
        }
        return jsonStr;
    }
}
