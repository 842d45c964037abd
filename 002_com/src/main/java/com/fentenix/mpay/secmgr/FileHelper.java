/*
 * Stores string key/value pairs as one JSON object per named file in a per-platform Config
 * directory under Constants.SD_PATH, creating the directory chain and an empty file on demand.
 * Every read or write goes through readFile/writeFile, and both resolve the path with
 * getFileConfigPath, so any access can create missing directories. put and getValue run values
 * through EncTool after calling EncTool.getSDcardEncIndex with sdkType, while putEncIndex and
 * getEncIndex store and read plain strings. Overloads that take no file name use "FileConfig".
 * Static helpers cover recursive deletion and dotted version comparison, and an instance method
 * removes files by suffix.
 */
package com.fentenix.mpay.secmgr;

import android.text.TextUtils;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.tools.Constants;
import com.fentenix.mpay.tools.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class FileHelper {

    /**
     * Stays -1 when the no-argument constructor is used; passed to EncTool.getSDcardEncIndex
     * before every encrypted get or put.
     */
    private int sdkType = -1;

    public FileHelper() {
    }

    public FileHelper(int sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * Builds SD_PATH + proxy dir / platformID / "Config" / fileName one level at a time, creating
     * each missing directory and finally an empty file. A createNewFile failure is only logged and
     * the path is still returned, so the file may not exist.
     */
    private String getFileConfigPath(String fileName) {
        StringBuffer localStringBuffer = new StringBuffer(Constants.SD_PATH + ".baidu_proxy");

        File proxyPathDir = new File(localStringBuffer.toString());
        if (!proxyPathDir.exists()) {
            proxyPathDir.mkdirs();
        }

        localStringBuffer.append(File.separator).append(SdkMain.getInstance().platformID);
        File platformDir = new File(localStringBuffer.toString());
        if (!platformDir.exists()) {
            platformDir.mkdirs();
        }

        localStringBuffer.append(File.separator).append("Config");
        File configDir = new File(localStringBuffer.toString());
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        localStringBuffer.append(File.separator).append(fileName);
        File iniFile = new File(localStringBuffer.toString());
        if (!iniFile.exists()) {
            try {
                iniFile.createNewFile();
            } catch (IOException localIOException) {
                LogUtil.e("getFileConfigPath" + localIOException.toString(), null);
            }
        }
        return localStringBuffer.toString();
    }

    /**
     * Works on the default "FileConfig" file.
     */
    public void clearKey(String key) {
        clearKey("FileConfig", key);
    }

    /**
     * Sets the key's value to an empty string rather than removing it. An empty or unreadable file
     * leaves the file untouched, and so does a key that is absent or JSON null, because isNull is
     * true for both.
     */
    public void clearKey(String fileName, String key) {
        String fileStr = null;

        fileStr = readFile(fileName);

        if (TextUtils.isEmpty(fileStr)) {
            return;
        }

        JSONObject config = null;
        try {
            config = new JSONObject(fileStr);
            if (!config.isNull(key)) {
                config.put(key, "");

                if (config.toString() != null) {
                    writeFile(fileName, config.toString());
                }
            }
        } catch (Exception e) {
            LogUtil.e("clearKey" + e.toString(), null);
        }
        return;
    }

    /**
     * Joins all non-blank lines with no separator, so line breaks are lost; e.g. "{\"a\":\n\"b\"}"
     * reads as {"a":"b"}. Returns "" for an empty file and null on any exception, which lets the
     * put methods tell an empty store from a failed read.
     */
    private String readFile(String fileName) {
        String fileStr = "";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            File file = new File(getFileConfigPath(fileName));
            if (!file.exists()) {
                return "";
            }

            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String strLine;
            while ((strLine = br.readLine()) != null) {
                // Lines holding only whitespace are skipped; kept lines are appended untrimmed.
                if (strLine.trim().length() > 0)
                    fileStr += strLine;
            }

            fis.close();
        } catch (Exception e) {
            LogUtil.e("read" + e.toString(), null);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtil.e("read" + e.toString(), null);
                }
            }
        }

        return fileStr;
    }

    /**
     * Replaces the whole file with content in the platform default charset; failures are only
     * logged, so callers get no signal.
     */
    private void writeFile(String fileName, String content) {
        FileOutputStream fos = null;
        String fileConfigPath = null;
        try {
            fileConfigPath = getFileConfigPath(fileName);

            fos = new FileOutputStream(fileConfigPath);

            byte buffer[] = content.getBytes();

            fos.write(buffer);
            fos.close();
        } catch (Exception e) {
            LogUtil.e("writeFile" + e.toString(), null);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e("writeFile" + e.toString(), null);
                }
            }
        }
        return;
    }

    public String getValue(String key, String defvalue) {
        return getValue("FileConfig", key, defvalue);
    }

    /**
     * Returns the stored string as is; defvalue for an empty or unreadable file, an absent or null
     * key, or invalid JSON.
     */
    public String getEncIndex(String fileName, String key, String defvalue) {
        String value = null;

        String fileStr = null;

        fileStr = readFile(fileName);

        if (TextUtils.isEmpty(fileStr)) {
            value = defvalue;
        } else {
            try {
                JSONObject config = new JSONObject(fileStr);
                if (config.isNull(key)) {
                    value = defvalue;
                } else {
                    value = config.getString(key);
                }
            } catch (Exception e) {
                LogUtil.e("get" + e.toString(), null);
                return defvalue;
            }
        }
        return value;
    }

    /**
     * Same lookup as getEncIndex, but the stored value is decrypted. getSDcardEncIndex(sdkType) is
     * called just before decString, in the same order put uses before encString.
     */
    public String getValue(String fileName, String key, String defvalue) {
        String value = null;

        String fileStr = null;

        fileStr = readFile(fileName);

        if (TextUtils.isEmpty(fileStr)) {
            value = defvalue;
        } else {
            try {
                JSONObject config = new JSONObject(fileStr);
                if (config.isNull(key)) {
                    value = defvalue;
                } else {
                    EncTool.getSDcardEncIndex(sdkType);
                    value = EncTool.decString(config.getString(key), defvalue);
                }
            } catch (Exception e) {
                LogUtil.e("get" + e.toString(), null);
                return defvalue;
            }
        }
        return value;
    }

    public void put(String key, String value) {
        put("FileConfig", key, value);
    }

    /**
     * synchronized only orders calls on the same FileHelper instance. A null read aborts, so a
     * file that could not be read is not overwritten with a new object holding only this key; an
     * empty file starts a fresh object.
     */
    public synchronized void putEncIndex(String fileName, String key, String value) {
        String fileStr = null;
        try {
            fileStr = readFile(fileName);
            if (fileStr == null) {
                return;
            }

            JSONObject config = null;
            if (!TextUtils.isEmpty(fileStr)) {
                config = new JSONObject(fileStr);
            } else {
                config = new JSONObject();
            }

            config.put(key, value);

            if (config.toString() != null) {
                writeFile(fileName, config.toString());
            }
        } catch (Exception e) {
            LogUtil.e("put" + e.toString(), null);
        }
    }

    /**
     * Same read-modify-write as putEncIndex, but the value is encrypted first; an exception from
     * parsing or encryption is logged and nothing is written.
     */
    public synchronized void put(String fileName, String key, String value) {
        String fileStr = null;
        try {
            fileStr = readFile(fileName);
            if (fileStr == null) {
                return;
            }

            JSONObject config = null;
            if (!TextUtils.isEmpty(fileStr)) {
                config = new JSONObject(fileStr);
            } else {
                config = new JSONObject();
            }

            EncTool.getSDcardEncIndex(sdkType);
            config.put(key, EncTool.encString(value));

            if (config.toString() != null) {
                writeFile(fileName, config.toString());
            }
        } catch (Exception e) {
            LogUtil.e("put" + e.toString(), null);
        }
    }

    /**
     * Deletes depth-first: a file directly, or a directory's children recursively and then the
     * directory. A null listing is handled like an empty directory; a path that is neither a file
     * nor a directory is ignored.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Checks only direct children of the platform directory, not the Config subdirectory's
     * contents; e.g. suffix "_2.zip" removes "a_2.zip" but not "a_2.zip.tmp".
     */
    public void deleteSuffixFile(String suffix) {
        File file = new File(Constants.SD_PATH + ".baidu_proxy" + File.separator + SdkMain.getInstance().platformID);
        File f1 = null;
        File[] fileList = file.listFiles();
        // the platform directory may not exist yet
        if (fileList == null) {
            return;
        }
        for (int i = 0; i < fileList.length; i++) {
            f1 = fileList[i];
            if (f1.getName().endsWith(suffix)) {
                f1.delete();
            }
        }
    }

    /**
     * Compares numeric segments left to right and returns true only when oldVersion is the greater
     * one: ("1.10","1.9") gives true, ("1.2","1.10") gives false, and equal versions give false.
     * An empty oldVersion gives false and an empty newVersion gives true; a non-numeric segment
     * throws NumberFormatException.
     */
    public static boolean isNewer(String oldVersion, String newVersion) {
        if (TextUtils.isEmpty(oldVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(newVersion)) {
            return true;
        }
        String[] oldVersionArray = oldVersion.split("\\.");
        String[] newVersionArray = newVersion.split("\\.");
        int oldVersionLen = oldVersionArray.length;
        int newVersionLen = newVersionArray.length;
        int minimumLen = oldVersionLen < newVersionLen ? oldVersionLen : newVersionLen;
        for (int i = 0; i < minimumLen; i++) {
            int oVersion = Integer.parseInt(oldVersionArray[i]);
            int nVersion = Integer.parseInt(newVersionArray[i]);
            if (oVersion > nVersion) {
                return true;
            } else if (oVersion < nVersion) {
                return false;
            }
        }
        // With an equal common prefix the one with more segments counts as greater, so
        // ("1.2.0","1.2") gives true.
        if (oldVersionLen > newVersionLen) {
            return true;
        } else {
            return false;
        }
    }
}
