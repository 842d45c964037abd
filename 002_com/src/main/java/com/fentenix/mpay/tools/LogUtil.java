/*
 * Records diagnostic lines in two append-only text files and can upload the internal one over
 * HTTP. initEnv must run first: it stores the Context that writeLogInApp and sendLog read, bumps a
 * launch counter kept in SharedPreferences and writes a header line built from an MD5-based
 * terminal id. e(tag, msg) then appends to the internal file while recording is on, and to a file
 * on external storage when fileIsExist says so. sendLog posts the internal file from a background
 * thread and deletes it after a 200 response, while the other helpers derive the terminal id and
 * gzip strings.
 */
package com.fentenix.mpay.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.mpay.secmgr.DesProxy;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LogUtil {
    public static final boolean DEBUG = false;
    private static final String TAG = "pay_proxy";

    /**
     * Sleeps 10000 ms only when DEBUG is true; an interrupt just ends the wait early and is
     * ignored.
     */
    public static void waitForDebug() {
        if (DEBUG) {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
            }
        }
    }

    /***********************************************************
     * log_title : MD5(终端ID+时间)#终端ID#title#ret#errorMsg+++++++
     * log_record_count ： 累计的记录次数，超过最大次数后不再写入应用内日志
     **********************************************************/
    private static Context mContext = null;
    /**
     * Mirrors the value stored under LOG_RECORD_KEY, so the count carries across process restarts
     * rather than resetting per launch.
     */
    private static int log_record_count = 0;
    private static final String LOG_RECORD_FILE = "fentenix_proxy_log";
    private static final String LOG_RECORD_KEY = "send_count";
    private static final int LOG_RECORD_MAX_TIMES = 10;
    /**
     * Gates internal-file writes in e(tag, msg) and the upload in sendLog; it starts true and only
     * initEnv ever sets it false.
     */
    public static boolean log_record_to_file = true;

    /**
     * Must be called before writeLogInApp or sendLog, because they dereference mContext; without
     * it their catch blocks swallow the failure and nothing is written or sent.
     */
    public static void initEnv(Context ctx, int ret, String title, String errorMsg) {
        LogUtil.mContext = ctx;

        SharedPreferences sharedPreferences = ctx.getSharedPreferences(LOG_RECORD_FILE, Context.MODE_PRIVATE);
        // 取出，累加，存入
        log_record_count = sharedPreferences.getInt(LOG_RECORD_KEY, 0);
        // Example: a stored 9 becomes 10, which is not above the maximum, so the header is
        // written; a stored 10 becomes 11 and recording stops, so only the first ten calls ever
        // write.
        log_record_count++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LOG_RECORD_KEY, log_record_count);
        // The incremented count is committed before the limit check, so calls past the limit keep
        // counting too.
        editor.commit();

        // 超过最大的发送次数，直接返回
        if (log_record_count > LOG_RECORD_MAX_TIMES) {
            log_record_to_file = false;
            return;
        }
        // 写文件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        // The MD5 of terminal id plus a seconds-resolution time string gives each header a
        // distinct prefix, followed by the plain terminal id and the caller's fields.
        log_title = DesProxy.md5Digest(getTerminalId(LogUtil.mContext) + time) + "#" + getTerminalId(LogUtil.mContext)
                + "#" + title + "#" + ret + "#" + errorMsg + "+++++++";
        writeLogInApp(log_title, log_title);
    }

    public static void e(String tag, String msg) {
        if (log_record_to_file) {
            writeLogInApp(tag, msg);
        }
        // The external write is independent of the launch limit; it depends only on the marker
        // check.
        if (fileIsExist()) {
            writeLogFromSDCard(tag, msg);
        }
    }

    private static String log_title;

    /**
     * Returns true only when storage is not mounted, or when the base directory already exists and
     * contains the outdebug entry.
     */
    private static boolean fileIsExist() {

        boolean ret = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File sdCardDir = Environment.getExternalStorageDirectory();
                File sdCardFirstDebug = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix");
                File sdCardDebug = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix" + File.separator
                        + "outdebug");
                File sdcardDebugInfo = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix"
                        + File.separator + "outdebuginfo.log");

                // On the first call this only creates the base directory and returns false;
                // nothing in this class creates outdebug, so a true result needs it to exist
                // already.
                if (!sdCardFirstDebug.exists()) {
                    sdCardFirstDebug.mkdir();
                } else if (sdCardDebug.exists()) {
                    ret = true;
                } else if (sdcardDebugInfo.exists()) {
                    // Without the marker any existing external log is removed, so it does not keep
                    // growing across runs.
                    sdcardDebugInfo.delete();
                }

            } catch (Exception e) {

            }
        } else {
            // Returning true here still writes nothing, because writeLogFromSDCard repeats the
            // mount check.
            ret = true;
        }
        return ret;
    }

    /**
     * Example: "abcdef" with sub 3 gives "abc", with sub 10 the whole string; a negative sub makes
     * substring throw.
     */
    public static String getMsgString(String msg, int sub) {
        if (!TextUtils.isEmpty(msg))
            return msg.substring(0, Math.min(sub, msg.length()));
        return "msg is null";

    }

    public static void e(String message) {
        if (DEBUG)
            Log.e(TAG, message + "");

    }

    public static void d(String message) {
        if (DEBUG)
            Log.i(TAG, message);
    }

    public static void d(String Tag, String message) {
        if (DEBUG)
            Log.i(Tag, message);
    }

    public static String getImei(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // Callers such as getTerminalId rely on this never being null.
        return imei == null ? "" : imei;
    }

    public static String getAndroidId(Context mContext) {
        String androidId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getMacAddress(Context mContext) {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or connection info leaves the result as the empty string.
        WifiInfo wifiinfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();

        if (wifiinfo != null) {
            macAddress = wifiinfo.getMacAddress();
        }
        return macAddress == null ? "" : macAddress;
    }

    /**
     * Because getImei never returns null, the first branch runs whenever the two reads agree; the
     * CPU serial path is used only when they differ, and either way the result is an MD5 digest of
     * the concatenated ids.
     */
    public static String getTerminalId(Context mContext) {
        String deviceId, deviceId2;
        deviceId = getImei(mContext);
        deviceId2 = getImei(mContext);

        if ((deviceId != null && deviceId.equals(deviceId2)) || (deviceId == null && deviceId2 == null)) {
            deviceId = DesProxy.md5Digest(getImei(mContext) + getAndroidId(mContext) + getMacAddress(mContext));
        } else {
            deviceId = DesProxy.md5Digest(getCPUSerial() + getAndroidId(mContext) + getMacAddress(mContext));
        }
        return deviceId;
    }

    /**
     * Each entry looks like "<time>    tag---msg" plus CRLF; failures are swallowed so logging
     * never throws to callers.
     */
    public static void writeLogFromSDCard(String tag, String msg) {
        String ret = Environment.getExternalStorageState();
        if (ret.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File sdCardDir = Environment.getExternalStorageDirectory();
                File appDir = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix");
                File sdcardDebugInfo = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix"
                        + File.separator + "outdebuginfo.log");
                if (!appDir.exists()) {
                    appDir.mkdir();
                    sdcardDebugInfo.createNewFile();
                } else {
                    if (!sdcardDebugInfo.exists()) {
                        sdcardDebugInfo.createNewFile();
                    }
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date());
                // When only one of tag and msg is empty the line is still written, with a null one
                // appearing as "null".
                if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(msg)) {
                    msg = "";
                } else {
                    msg = time + "    " + tag + "---" + msg + "\r\n";
                }

                BufferedWriter bw = null;
                // The true flag opens in append mode, so earlier entries are kept.
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sdcardDebugInfo, true)));
                try {
                    bw.append(msg);
                } finally {
                    bw.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Synchronized on the class, the same lock sendLog takes while reading and deleting this file,
     * so a write cannot interleave with those steps.
     */
    public static synchronized void writeLogInApp(String tag, String msg) {
        try {
            File sdCardDir = mContext.getFilesDir();
            File appDir = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix");
            File sdcardDebugInfo = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix" + File.separator
                    + "indebuginfo.log");
            if (!appDir.exists()) {
                appDir.mkdir();
                sdcardDebugInfo.createNewFile();
            } else {
                if (!sdcardDebugInfo.exists()) {
                    sdcardDebugInfo.createNewFile();
                }
            }
            if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(msg)) {
                msg = "";
            } else {
                // Entries are separated by "@@" with no newline; tag only takes part in the
                // emptiness check and is not stored.
                msg = msg + "@@";
            }

            BufferedWriter bw = null;
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sdcardDebugInfo, true), "UTF-8"));
            bw.append(msg);
            bw.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the text after the colon on the first line containing "Serial", or the initial
     * default when no such line is found or reading fails.
     */
    public static String getCPUSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        try {
            // 读取CPU信息
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // 查找CPU序列号
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    // 查找到序列号所在行
                    if (str.indexOf("Serial") >= 0) {
                        // 提取序列号
                        strCPU = str.substring(str.indexOf(":") + 1, str.length());
                        // 去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    // 文件结尾
                    break;
                }
            }
        } catch (Exception ex) {
            // 保留默认值
            e(ex.toString());
        }
        return cpuAddress;
    }

    public static byte[] gZip(String szContent) {
        if (TextUtils.isEmpty(szContent))
            return null;
        ByteArrayOutputStream out = null;
        byte[] gZipContent = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(szContent.getBytes("utf-8"));
            // finish writes the gzip trailer before toByteArray reads the buffer; if any step
            // throws, gZipContent stays null and null is returned.
            gzip.finish();
            gzip.close();
            gZipContent = out.toByteArray();
            out.close();
        } catch (Exception e) {
            out = null;
            e.printStackTrace();
        }

        return gZipContent;
    }

    /**
     * Built once at class load from a system property with a fixed fallback host on port 8082.
     */
    private static final String URL = "http://" + System.getProperty("fentenix.errorlog.host", "203.0.113.10") + ":8082/stabilityTool/sdkErrorLog.jsp";

    public static void sendLog() {
        // Once the launch limit is exceeded nothing is uploaded and the file is left in place.
        if (!log_record_to_file)
            return;

        Thread newThread = new Thread() {
            @Override
            public final void run() {
                try {
                    File sdCardDir = mContext.getFilesDir();
                    File appDir = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix");
                    File logFile = new File(sdCardDir.getAbsolutePath() + File.separator + "fentenix" + File.separator
                            + "indebuginfo.log");

                    long sentLength;
                    String logContent;
                    // Length and content are captured together under the class lock, so sentLength
                    // matches exactly the bytes that are uploaded.
                    synchronized (LogUtil.class) {
                        sentLength = logFile.length();
                        logContent = TxtReader.loadStringFromFile(logFile);
                    }
                    HttpPost httpPost = new HttpPost(URL);

                    StringEntity stringEntity = new StringEntity(logContent);
                    stringEntity.setContentEncoding("UTF-8");
                    httpPost.setEntity(stringEntity);
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        Log.e("@@@@@@@@", "" + statusCode);
                        synchronized (LogUtil.class) {
                            // Deleting only when the length is unchanged keeps entries appended
                            // during the upload; if any arrived, the whole file stays for a later
                            // sendLog call.
                            if (logFile.length() == sentLength) {
                                logFile.delete();
                            }
                        }
                    } else {
                        Log.e("@@@@@@@@", "" + statusCode);
                    }
                } catch (Exception e) {

                }
            }
        };

        // Returns immediately; network and file errors are swallowed inside the thread and never
        // reach the caller.
        newThread.start();
    }

}
