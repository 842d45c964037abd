/*
 * Keeps an integrity manifest file "lst" in the main path. After an SDK update, updateFilesInfo
 * hashes each file in the SDK directory, encrypts each MD5 with a freshly chosen key index, and
 * saves name-to-hash pairs plus version, platformid and app_enc_index as JSON. getSDKState reloads
 * the manifest, rebuilds the hashes with the stored index and compares them, returning 0 on a
 * match and 1 otherwise. createLst sets the shared EncTool.ENC_INDEX, so encryption runs with the
 * index of the manifest in use. Other methods delete installed or temporary SDK files with their
 * manifest and download records, and check a downloaded package's MD5.
 */
package com.fentenix.mpay.secmgr;

import android.text.TextUtils;

import com.fentenix.mpay.downmgr.DBHelper;
import com.fentenix.mpay.downmgr.HttpDownload;
import com.fentenix.mpay.downmgr.SDKInfo;
import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.tools.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKSec {

    /**
     * Reads the whole file in 4 KB chunks; the loop ends when read returns 0 or -1. A failure
     * while closing is rethrown as RuntimeException, which replaces the returned string or any
     * exception already in flight.
     */
    @SuppressWarnings("resource")
    private static String loadStringFromFile(File file, String encoding) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder newStringBuilder = new StringBuilder();
            char[] buffer = new char[4 * 1024];
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
            int c = 0;
            while (0 < (c = reader.read(buffer))) {
                newStringBuilder.append(buffer, 0, c);
            }
            return newStringBuilder.toString();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtil.e(e.toString(), e.toString());
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * jsonObject is the freshly built hash map and jsonRetObject is the stored manifest, which
     * holds three extra metadata keys; hence the -3, e.g. 5 SDK files match a manifest of length
     * 8. Each hash must be non-empty on both sides and equal ignoring case. A file name absent
     * from the manifest throws JSONException and gives false.
     */
    private static boolean isCompare(JSONObject jsonObject, JSONObject jsonRetObject) {
        boolean bRet = true;

        if (jsonObject.length() != (jsonRetObject.length() - 3)) {
            return false;
        }

        try {
            Iterator<?> keys = jsonObject.keys();

            String key = null;
            String oriStr = "";
            String baseStr = "";
            while (keys.hasNext()) {
                key = (String) keys.next();
                oriStr = jsonObject.getString(key);
                // Skipped only if an SDK file bears one of these names; the fresh map holds no
                // metadata keys.
                if (key.equals("version") || key.equals("platformid") || key.equals("app_enc_index")) {
                    continue;
                }
                baseStr = jsonRetObject.getString(key);

                if (TextUtils.isEmpty(baseStr)) {
                    bRet = false;
                    break;
                }

                if (TextUtils.isEmpty(oriStr)) {
                    bRet = false;
                    break;
                }

                if (!baseStr.equalsIgnoreCase(oriStr)) {
                    bRet = false;
                    break;
                }

            }
        } catch (JSONException e) {
            LogUtil.e(e.toString(), e.toString());
            bRet = false;
        }
        return bRet;
    }

    /**
     * Returns 1 when the manifest is missing or unparseable, when hashes cannot be rebuilt, or
     * when any file differs. Because the counts must match, an added or removed SDK file also
     * gives 1.
     */
    public static int getSDKState() {
        boolean bOK = true;
        JSONObject JsonObject = null;

        File lstFile = new File(SdkMain.getInstance().getMainPath() + "lst");
        if (!lstFile.exists()) {
            return 1;
        }
        try {
            String strFromFile = loadStringFromFile(lstFile, "UTF-8");
            JsonObject = new JSONObject(strFromFile);
        } catch (Exception e) {
            bOK = false;
            LogUtil.e(e.toString(), e.toString());
        }

        if (!bOK) {
            return 1;
        }
        // Hashes are encrypted with the index stored in the manifest so they can equal the values
        // updateFilesInfo wrote.
        JSONObject JsonRetObjct = createLst(getEncIndex());

        if (JsonRetObjct == null) {
            return 1;
        }

        if (!isCompare(JsonRetObjct, JsonObject)) {
            return 1;
        }
        return 0;
    }

    public static String getAppSdkVersion() {
        String version = "";
        JSONObject lst = getlst();
        if (lst == null)
            return version;
        try {
            version = (String) lst.get("version");
        } catch (JSONException e) {
            LogUtil.e(e.toString(), e.toString());
            return "";
        }
        return version;

    }

    /**
     * Reads app_enc_index as an Integer. With no manifest, ENC_INDEX is set to -1 and the lookup
     * then throws, which the catch turns into -1. A missing or non-integer entry also gives -1.
     */
    private static int getEncIndex() {
        int keySeq = -1;
        JSONObject lst = getlst();
        if (lst == null) {
            LogUtil.e("获取APP_SDK的加密编号: -1", "APP_SDK key seq is -1");
            EncTool.ENC_INDEX = -1;
        }

        try {
            keySeq = (Integer) lst.get("app_enc_index");
        } catch (Exception e) {
            LogUtil.e(e.toString(), e.toString());
            keySeq = -1;
        }
        LogUtil.e("获取APP_SDK的加密编号:" + keySeq, "APP_SDK key seq:" + keySeq);

        return keySeq;
    }

    /**
     * Lists only the top level of the SDK directory and maps each entry's name to its encrypted
     * MD5. Any empty hash or ciphertext, or any exception (including a null listing for a missing
     * directory), gives null, so callers never get a partial map. If files exist, ENC_INDEX stays
     * set to keySeq afterwards.
     */
    private static JSONObject createLst(int keySeq) {
        String sdkPath = SdkMain.getInstance().getSDKPath();

        File[] files = new File(sdkPath).listFiles();

        JSONObject JsonObjct = new JSONObject();

        Long _t1 = System.currentTimeMillis();
        LogUtil.e("开始文件MD5...", "start file md5");
        boolean bOK = true;
        try {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String md5TextFile = EncTool.md5TextFile(file);

                if (TextUtils.isEmpty(md5TextFile)) {
                    bOK = false;
                    break;
                }
                EncTool.ENC_INDEX = keySeq;
                String encString = EncTool.encString(md5TextFile);

                if (TextUtils.isEmpty(encString)) {
                    bOK = false;
                    break;
                }

                JsonObjct.put(file.getName(), encString);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString(), e.toString());
            bOK = false;
        }
        Long _t2 = System.currentTimeMillis();
        LogUtil.e("文件MD5完成  消耗时间:" + (_t2 - _t1), "file md5 success  total time:" + (_t2 - _t1));

        if (!bOK) {
            return null;
        }

        return JsonObjct;
    }

    /**
     * Returns null when the manifest is missing, unreadable or not valid JSON.
     */
    public static JSONObject getlst() {
        boolean bOK = true;

        JSONObject JsonObject = null;
        File lstFile = new File(SdkMain.getInstance().getMainPath() + "lst");

        if (!lstFile.exists()) {
            return null;
        }
        try {
            String strFromFile = loadStringFromFile(lstFile, "UTF-8");
            JsonObject = new JSONObject(strFromFile);
        } catch (Exception e) {
            bOK = false;
            LogUtil.e(e.toString(), e.toString());
        }

        if (!bOK) {
            return null;
        }

        return JsonObject;

    }

    /**
     * EncTool.setEncIndex picks the index that both encrypts the hashes and is stored as
     * app_enc_index for later checks. Returns 0 on success and -1 on any failure.
     */
    public static int updateFilesInfo(String version) {
        boolean bOK = true;

        int keyseq = EncTool.setEncIndex();
        LogUtil.e("APP SDK文件更新完成  开始建立清单", "SDK update success,create list");
        LogUtil.e("保存APP_SDK信息加密的密钥编号:" + keyseq, "APP_SDK key seq is:" + keyseq);

        JSONObject JsonObjct = createLst(keyseq);
        if (JsonObjct == null) {
            return -1;
        }

        try {
            JsonObjct.put("app_enc_index", keyseq);
            JsonObjct.put("version", version);
            JsonObjct.put("platformid", SdkMain.getInstance().platformID);
        } catch (JSONException e) {
            LogUtil.e("APP SDK文件更新完成  清单处理失败", "APP SDK update success,but create list error");

            return -1;
        }

        File lstFile = new File(SdkMain.getInstance().getMainPath() + "lst");
        if (!lstFile.exists()) {
            try {
                lstFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e("APP SDK文件更新完成  创建清单文件失败", "APP SDK update success,but create list error");

                bOK = false;
            }
        } else {
            // The FileWriter below creates the file again, so no old manifest content remains in
            // the new file.
            lstFile.delete();
        }

        if (bOK) {
            FileWriter FileWriter = null;
            try {
                String sJsonObjct = JsonObjct.toString();
                FileWriter = new FileWriter(lstFile);
                FileWriter.write(sJsonObjct, 0, sJsonObjct.length());
                FileWriter.flush();
                FileWriter.close();
            } catch (IOException e) {

                LogUtil.e("APP SDK文件更新完成  保存清单文件失败!!", "APP SDK update success,but create list error");

                bOK = false;
            } finally {
                if (FileWriter != null) {
                    try {
                        FileWriter.close();
                    } catch (IOException e) {
                        LogUtil.e(e.toString(), e.toString());
                    }
                }
            }
        }

        if (!bOK) {
            return -1;
        }
        LogUtil.e("APP_SDK文件更新完成 ,建立清单完成,解压完成!!", "APP SDK update success, create list success,extract success");
        return 0;
    }

    /**
     * Removes the installed SDK tree and its manifest, after which getSDKState returns 1.
     */
    public static void appSDKdestroy() {
        File file = new File(SdkMain.getInstance().getSDKPath());
        FileHelper.delete(file);
        new File(SdkMain.getInstance().getMainPath() + "lst").delete();
    }

    /**
     * Removes the temporary SDK tree; it deletes the same manifest as appSDKdestroy.
     */
    public static void appSDKTempdestroy() {
        File file = new File(SdkMain.getInstance().getTmpSDKPath());
        FileHelper.delete(file);
        new File(SdkMain.getInstance().getMainPath() + "lst").delete();
    }

    public static void pubSDKdestroy(int sdkType) {
        // e.g. sdkType 3 gives "_3.zip", matching packages for that type in the platform
        // directory.
        String sU = "_" + sdkType + ".zip";
        FileHelper fh = new FileHelper();
        fh.deleteSuffixFile(sU);

        HttpDownload.clearDownloadedSDKInfo(sdkType);
    }

    public static void pubTmpSDKdestroy(int sdkType) {
        // The whole download database file is deleted, not only records for this sdkType.
        String dbName = DBHelper.getDatabasePath();

        File db = new File(dbName);
        if (db.exists()) {
            db.delete();
        }

        String sU = "_" + sdkType + ".zip.tmp";
        FileHelper fh = new FileHelper();
        fh.deleteSuffixFile(sU);

        HttpDownload.clearTmpSDKInfo(sdkType);
    }

    /**
     * Valid only when sdk.path is non-empty and the file's MD5 equals sdk.md5 ignoring case.
     */
    public static boolean isPubSdkValid(SDKInfo sdk) {

        boolean bOK = false;
        if (TextUtils.isEmpty(sdk.path)) {
            LogUtil.e("T卡中ZIP文件不存在!!", "zip on t card is not exist");
            return false;
        }

        String md5 = EncTool.md5TextFile(new File(sdk.path));

        if (md5.equalsIgnoreCase(sdk.md5)) {
            LogUtil.e("文件比较MD5一致!!", "md5s is  equal");
            bOK = true;
        } else {
            LogUtil.e("文件比较MD5不一致!!", "md5s is not  equal");
        }

        return bOK;
    }

}
