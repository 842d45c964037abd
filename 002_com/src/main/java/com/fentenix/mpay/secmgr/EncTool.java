/*
 * Encrypts and decrypts single int, float, boolean and string values through DesProxy, and wraps
 * DesProxy's MD5 helpers so they return "" when no digest is produced. The key number comes from
 * the shared static ENC_INDEX, which must be loaded first, either from the config file by
 * getSDcardEncIndex or by direct assignment. While it is outside 1..16, every enc method returns
 * "" and every dec method returns the caller's default. setEncIndex draws a new number in that
 * range, and saveSDcardEncIndex stores it as plain text under a key chosen by the SDK type.
 */
package com.fentenix.mpay.secmgr;

import android.text.TextUtils;

import com.fentenix.mpay.tools.LogUtil;

import java.io.File;
import java.util.Random;

public class EncTool {

    /**
     * Process-wide key number read by every enc/dec method, valid only in 1..16. getSDcardEncIndex
     * and SDKSec's list building both overwrite it, so callers reload it right before use.
     */
    public static int ENC_INDEX = 0;

    /**
     * Sets nothing: it returns randomInt() plus one, mapping 0..15 to 1..16. For example, a draw
     * of 5 gives 6, which lies inside the range the enc/dec methods accept.
     */
    public static int setEncIndex() {

        return randomInt() + 1;
    }

    /**
     * SDK type 0 uses the h_ key, and any other value, including the -1 a default FileHelper
     * holds, uses the v_ key. The number is written unencrypted so it can be read back before any
     * key is known.
     */
    public static void saveSDcardEncIndex(int encIndex, int sdkType) {
        FileHelper localFileHelper = new FileHelper();
        if (sdkType == 0) {
            localFileHelper.putEncIndex("FileConfig", "h_sdcard_encindex", encIndex + "");
        } else {
            localFileHelper.putEncIndex("FileConfig", "v_sdcard_encindex", encIndex + "");
        }

    }

    /**
     * Loads the stored number into ENC_INDEX instead of returning it.
     */
    public static void getSDcardEncIndex(int sdkType) {
        FileHelper localFileHelper = new FileHelper();

        // -1 is the fallback when the file or key is absent. It leaves ENC_INDEX out of range, so
        // later enc calls return "" and dec calls return their defaults.
        String str = "-1";
        if (sdkType == 0) {
            str = localFileHelper.getEncIndex("FileConfig", "h_sdcard_encindex", str);
        } else {
            str = localFileHelper.getEncIndex("FileConfig", "v_sdcard_encindex", str);
        }
        int index = -1;

        // A non-numeric stored value also ends as -1.
        try {
            index = Integer.parseInt(str);
        } catch (Exception localException) {
            LogUtil.e(localException.toString(), localException.toString());
            index = -1;
        }

        ENC_INDEX = index;
    }

    public static String encInt(int iNumber) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return "";
        }
        // Concatenation turns the number into decimal text, e.g. 42 becomes "42", which decInt
        // parses back.
        String str = DesProxy.encLocParam("" + iNumber, ENC_INDEX);

        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    public static int decInt(String text, int defInt) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return defInt;
        }
        // Concatenation turns a null text into the string "null" instead of passing null on.
        String str = DesProxy.decLocParam("" + text, ENC_INDEX);
        // An empty decryption result is replaced by the default's text, so the parse below yields
        // defInt.
        if (TextUtils.isEmpty(str)) {
            str = defInt + "";
        }

        int number = defInt;
        try {
            number = Integer.parseInt(str);
        } catch (Exception localException) {
            LogUtil.e(localException.toString(), localException.toString());
            number = defInt;
        }
        return number;
    }

    public static String encFloat(float number) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return "";
        }
        // The float's text form, such as "1.5", is what decFloat parses back with
        // Float.parseFloat.
        String str = DesProxy.encLocParam("" + number, ENC_INDEX);
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    public static float decFloat(String text, float defvalue) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return defvalue;
        }
        String str = DesProxy.decLocParam("" + text, ENC_INDEX);
        if (TextUtils.isEmpty(str)) {
            str = defvalue + "";
        }
        float fNumber = defvalue;
        try {
            fNumber = Float.parseFloat(str);
        } catch (Exception localException) {
            LogUtil.e(localException.toString(), localException.toString());
            fNumber = defvalue;
        }
        return fNumber;
    }

    public static String encBoolean(boolean boolen) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return "";
        }
        String str = DesProxy.encLocParam("" + boolen, ENC_INDEX);
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    public static Boolean decBoolean(String text, boolean defvalue) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return defvalue;
        }
        String str = DesProxy.decLocParam("" + text, ENC_INDEX);
        if (TextUtils.isEmpty(str)) {
            str = defvalue + "";
        }

        boolean bolean = defvalue;
        try {
            // parseBoolean yields true only for "true" in any letter case and false for anything
            // else. A non-empty but unexpected decryption therefore gives false, not defvalue.
            bolean = Boolean.parseBoolean(str);
        } catch (Exception localException) {
            LogUtil.e(localException.toString(), localException.toString());
            return defvalue;
        }

        return bolean;
    }

    public static String encString(String result) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return "";
        }
        String str = DesProxy.encLocParam(result, ENC_INDEX);

        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    public static String decString(String result, String defvalue) {
        if (ENC_INDEX <= 0 || ENC_INDEX > 16) {
            return defvalue;
        }

        String str = DesProxy.decLocParam("" + result, ENC_INDEX);

        // Unlike the numeric decoders, an empty result returns defvalue directly, with no parsing.
        if (TextUtils.isEmpty(str)) {
            return defvalue;
        }
        return str;
    }

    /**
     * Returns "" when DesProxy produces no digest.
     */
    public static String md5String(String result) {
        String Md5 = DesProxy.md5Digest(result);
        if (TextUtils.isEmpty(Md5)) {
            Md5 = "";
        }
        return Md5;
    }

    public static String md5TextFile(File file) {
        String textFileMd5 = DesProxy.getFileMD5String(file);
        if (TextUtils.isEmpty(textFileMd5)) {
            textFileMd5 = "";
        }
        return textFileMd5;
    }

    /**
     * nextInt(16) yields 0..15, and a new Random is created on each call.
     */
    public static int randomInt() {
        Random random = new Random();
        int randomInt = random.nextInt(16 - 0) + 0;
        return randomInt;
    }
}
