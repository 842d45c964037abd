/*
 * Static helpers for the payment code. They read device and network identifiers through Android
 * system services and files under /proc and /sys, and read and write small text files either under
 * a fixed directory on external storage or in app-private storage. They also convert data: maps
 * and lists to text, gzip, dp to pixels, and zip extraction. readFile and writeFile pick the
 * storage location from the current mount state, the same choice AccountStore makes. getAcid falls
 * back from a content provider query to getChannelFromManifest, which renders another package's
 * binary manifest as text through xmlToString, attributesToString and resolveResourceRef and then
 * cuts a quoted value out of it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ToolUtils {
    /**
     * Returns the telephony device id, or an empty string when the service reports none, so
     * callers always get a non-null string to concatenate.
     */
    public static String getImei2(Context context) {
        String imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        LogUtil.log("ToolUtils", "getImei()", (new StringBuilder()).append("imei = ").append(imei).toString());
        if(imei == null)
            imei = "";
        return imei;
    }

    /**
     * Unlike getImei2, the subscriber id is returned as is and may be null; the service is queried
     * twice, once for the log line and once for the result.
     */
    public static String getImsi2(Context context) {
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService("phone");
        LogUtil.info((new StringBuilder()).append("getImsi() = ").append(telephonymanager.getSubscriberId()).toString());
        return telephonymanager.getSubscriberId();
    }

    /**
     * Returns the SIM serial number unchanged, which may be null.
     */
    public static String getIccid(Context context) {
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService("phone");
        String iccid = telephonymanager.getSimSerialNumber();
        LogUtil.debug((new StringBuilder()).append("iccid = ").append(telephonymanager.getSimSerialNumber()).toString());
        return iccid;
    }

    /**
     * Scans at most 99 lines of /proc/cpuinfo for the first line containing Serial and returns the
     * trimmed text after its first colon; for example, "Serial : 00ab12" gives "00ab12". The
     * all-zero default comes back when no such line exists or the read fails, and the finally
     * block destroys the child process whenever one was started.
     */
    public static String getCpuSerial() {
        String s = "0000000000000000";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader inputstreamreader = new InputStreamReader(process.getInputStream());
            LineNumberReader linenumberreader = new LineNumberReader(inputstreamreader);
            String s1 = "";
            for(int i = 1; i < 100; i++) {
                s1 = linenumberreader.readLine();
                if(s1 == null)
                    break;
                if(s1.indexOf("Serial") >= 0) {
                    s = s1.substring(s1.indexOf(":") + 1, s1.length()).trim();
                    break;
                }
            }

            return s;
        }
        catch(IOException ioexception) {
            LogUtil.debug(ioexception.toString());
        } finally {
            if(process != null)
                process.destroy();
        }
        return "0000000000000000";
    }

    /**
     * Concatenates three identifiers with no separators and passes the result to DesProxy.encrypt.
     * When two successive IMEI reads agree, or are both null, the IMEI leads the string; otherwise
     * the CPU serial does. The Android ID and MAC address follow in both cases.
     */
    public static String getDeviceFingerprint(Context context) {
        StringBuilder devicefp = new StringBuilder();
        String imei2 = getImei2(context);
        String imei = getImei2(context);
        if((imei != null && imei.equals(imei2)) || (imei == null && imei2 == null)) {
            devicefp.append(getImei2(context)).append(getAndroidId2(context))
                    .append(getMacAddress2(context));
            return DesProxy.encrypt(devicefp.toString());
        } else {
            devicefp.append(getCpuSerial()).append(getAndroidId2(context))
                    .append(getMacAddress2(context));
            return DesProxy.encrypt(devicefp.toString());
        }
    }

    /**
     * Reads android_id through Settings.System and maps null to an empty string.
     */
    public static String getAndroidId2(Context context) {
        String androidid = Settings.System.getString(context.getContentResolver(), "android_id");
        LogUtil.log("ToolUtils", "getAndroidId()", (new StringBuilder()).append("AndroidId = ").append(androidid).toString());
        if(androidid == null)
            androidid = "";
        return androidid;
    }

    /**
     * Yields an empty string when there is no Wi-Fi service, no connection info or no MAC, so it
     * never returns null.
     */
    public static String getMacAddress2(Context context) {
        String macAddress = "";
        WifiManager wifimanager = (WifiManager)context.getSystemService("wifi");
        WifiInfo wifiinfo = wifimanager != null ? wifimanager.getConnectionInfo() : null;
        if(wifiinfo != null)
            macAddress = wifiinfo.getMacAddress();
        
        LogUtil.log("ToolUtils", "getMacAddress()", (new StringBuilder()).append("macAddress = ").append(macAddress).toString());
        if(macAddress == null)
            macAddress = "";
        return macAddress;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info == null || !info.isConnected())
            return false;
        else
            return true;
    }

    /**
     * Each key is appended, followed by ":" and its value's toString, with no separator between
     * entries; {a=1, b=2} gives "[a:1b:2]" in the map's iteration order. Keys must be Strings and
     * values non-null; null or empty maps give an empty string.
     */
    public static String mapToString(HashMap map) {
        if(map == null || map.size() == 0)
            return "";
        StringBuffer stringbuffer = new StringBuffer("[");
        String s;
        for(Iterator iterator = map.keySet().iterator(); iterator.hasNext(); stringbuffer.append((new StringBuilder()).append(":").append(map.get(s).toString()).toString())) {
            s = (String)iterator.next();
            stringbuffer.append(s);
        }

        stringbuffer.append("]");
        return stringbuffer.toString();
    }

    /**
     * Every element is followed by "~", including the last, so [x, y] becomes "[x~y~]". Null or
     * empty lists give an empty string, and elements must be non-null.
     */
    public static String listToString(ArrayList arraylist) {
        if(arraylist == null || arraylist.size() == 0)
            return "";
        StringBuffer stringbuffer = new StringBuffer("[");
        Object s;
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); stringbuffer.append((new StringBuilder()).append(s.toString()).append("~").toString()))
            s = iterator.next();

        stringbuffer.append("]");
        return stringbuffer.toString();
    }
    
    /**
     * Multiplies a magnitude from 0 to 2147483646 by a sign picked at random from -1 and 1, so the
     * result lies between -2147483646 and 2147483646, and 0 is possible.
     */
    public static int randomSignedInt() {
        int prefixint[] = {
            -1, 1
        };
        try {
            int randomInt = (int)(Math.random() * 2147483647D) * prefixint[(int)(Math.random() * (double)prefixint.length)];
            return randomInt;
        } catch(Exception e) {
            return 0;
        }
    }
    
    /**
     * Replaces the contents of <external storage>/<dirname>/<filename> with the content's bytes in
     * the platform default charset. Only one directory level is created. Nothing is written, and
     * no error is reported, when storage is not mounted or any step throws.
     */
    public static void writeToSdCard(String content, String filename, String dirname) {
        FileOutputStream out = null;
        File dir;
        File file;
        String state = Environment.getExternalStorageState();
        if(state.equals("mounted")) {
            try {
                File sdPath = Environment.getExternalStorageDirectory();
                dir = new File((new StringBuilder()).append(sdPath.getAbsolutePath()).append(File.separator).append(dirname).toString());
                file = new File((new StringBuilder()).append(sdPath.getAbsolutePath()).append(File.separator).append(dirname).append(File.separator).append(filename).toString());
                if(!dir.exists()) {
                    dir.mkdir();
                    file.createNewFile();
                } else if(!file.exists())
                    file.createNewFile();
                out = new FileOutputStream(file);
                out.write(content.getBytes());
                out.close();
                return;
            } catch(Exception e) {
                return;
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch(IOException e) { }
                }
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the file is replaced rather than appended to; failures
     * are only logged.
     */
    public static void writePrivateFile(String content, String filename, Context context) {
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(filename, 0);
            out.write(content.getBytes());
            out.close();
        } catch(Exception e) {
            LogUtil.log("ToolUtils", "writeFlagFromCache()", e.toString());
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch(IOException e) { }
            }
        }
        return;
    }

    /**
     * Reads the whole private file in 1024-byte chunks and decodes it with the platform default
     * charset; a missing or unreadable file returns null.
     */
    public static String readPrivateFile(Context context, String filename) {
        String data;
        FileInputStream in = null;
        try {
            in = context.openFileInput(filename);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            for(int i = 0; (i = in.read(buffer)) != -1; os.write(buffer, 0, i)) { }
            in.close();
            os.close();
            data = os.toString();
        } catch(Exception e) {
            return null;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) { }
            }
        }
        return data;
    }

    /**
     * getDir creates the directory if it is absent, and File.delete removes a directory only when
     * it is empty, so a populated directory stays in place.
     */
    public static void deleteDir(String filename, Context context) {
        File dir = context.getDir(filename, 0);
        if(dir.exists())
            dir.delete();
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Reads from the fixed external directory when storage is mounted and from private storage
     * otherwise. writeFile makes the same choice, so data written in one mount state is not found
     * after the state changes.
     */
    public static String readFile(Context context, String fileName) {
        String content1 = null;
        if(isSdCardMounted())
            content1 = readSdFile(fileName, ".appchina_n");
        else
            content1 = readPrivateFile(context, fileName);
        return content1;
    }

    public static void writeFile(Context context, String content, String fileName) {
        if(isSdCardMounted())
            writeToSdCard(content, fileName, ".appchina_n");
        else
            writePrivateFile(content, fileName, context);
    }
    
    /**
     * Non-blank lines are joined without line breaks, so a file holding "ab", a blank line and
     * "cd" yields "abcd". Returns null when storage is not mounted, the file is missing, or
     * reading throws; returns an empty string for a file holding only blank lines.
     */
    public static String readSdFile(String filename, String dirname) {
        String data;
        FileInputStream in = null;
        InputStreamReader inReader;
        BufferedReader bufReader;
        String line;
        File file;
        String state = Environment.getExternalStorageState();
        data = "";
        if(!state.equals("mounted")) {
           return null;
        }
        try {
            File sdDir = Environment.getExternalStorageDirectory();
            file = new File((new StringBuilder()).append(sdDir.getAbsolutePath()).append(File.separator).append(dirname).append(File.separator).append(filename).toString());
            if(!file.exists())
                return null;

            in = new FileInputStream(file);
            inReader = new InputStreamReader(in);
            bufReader = new BufferedReader(inReader);
            line = "";
            while((line = bufReader.readLine()) != null)
                if(line.trim().length() > 0)
                    data = (new StringBuilder()).append(data).append(line).toString();

            in.close();
   
        } catch(Exception e) {
            return null;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) { }
            }
        }
        
        return data;
    }
    
    /**
     * Reads cpu0's current frequency from sysfs and divides it by 1,000,000, which gives GHz for a
     * value in kHz: "1512000" gives "1.5 GHz". A missing file or non-numeric text yields "N/A".
     */
    public static String getCpuFrequency() {
        String frequency = "N/A";
        FileReader localFileReader = null;
        try {
            localFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            frequency = localBufferedReader.readLine().trim();
        } catch(FileNotFoundException localFileNotFoundException) {
        } catch(IOException localIOException) {
        } finally {
            if(localFileReader != null) {
                try {
                    localFileReader.close();
                } catch(IOException e) { }
            }
        }
        long l;
        try {
            l = Long.parseLong(frequency);
        } catch(Exception e) {
            l = -1L;
        }
        if(l != -1L)
            return String.format("%2.1f GHz", new Object[] {
                    Float.valueOf(Long.parseLong(frequency) / 1000000F)
            });
        return "N/A";
    }
    
    public static int getCpuCount() {
        // Matches names made of "cpu" and exactly one digit, so cpu0 to cpu9 are counted and
        // entries such as cpufreq are not.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        // If listing fails, for example when listFiles returns null and files.length throws, the
        // count falls back to 1.
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            Log.d("cpu", "CPU Count: " + files.length);
            return files.length;
        }catch(Exception e){
            Log.d("cpu", "CPU Count: Failed.");
            e.printStackTrace();
            return 1;
        }
    }
    
    /**
     * Parses the second whitespace-separated field of the first /proc/meminfo line as kB and
     * returns megabytes. "MemTotal: 2048000 kB" gives 2048000 × 1024 bytes, which becomes 2000 MB.
     * An IOException leaves the total at 0.
     */
    public static int getTotalMemory() {
        String m = "/proc/meminfo";
        long memTotal = 0;
        try {
            FileReader localFileReader = new FileReader(m);
            BufferedReader br = new BufferedReader(localFileReader, 8192);
            String[] arrayOfString = br.readLine().split("\\s+");
            memTotal = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            br.close();
        } catch (IOException e) {
        }
        memTotal = memTotal/1024/1024;
        return (int)memTotal;
    }

    /**
     * Returns the calling app's own versionName, or null if the package lookup fails.
     */
    public static String getAppVersionName2(Activity screen) {
        String versionName = null;
        try {
            PackageInfo pi =  screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0);
            versionName = pi.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            LogUtil.log("ToolUtils", "getAppVersionName() NameNotFoundException", e.toString());
            return null;
        }
        return versionName;
    }

    /**
     * Returns "wifi"; "2g" for GPRS, CDMA or EDGE subtypes; "3g" for every other mobile subtype;
     * the numeric type as text for other networks; "unconnected" when no network is available; and
     * an empty string if anything throws.
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                if(ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "wifi";
                } else if(ni.getType() == ConnectivityManager.TYPE_MOBILE){
                    if(ni.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                    || ni.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
                    || ni.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE){
                        networkType = "2g";
                    } else {
                        networkType = "3g";
                    }
                } else {
                    networkType = ni.getType()+"";
                }
                    
            } else {
                networkType = "unconnected";
            }
        }catch(Exception e){
        }
    
        return networkType;
    }

    /**
     * Returns the build_date field of the JSON in the build_info_file asset. When the asset cannot
     * be opened, readAsset ends with an unchecked exception that is caught here and yields
     * Debug_Mode. Unparsable JSON or a missing key yields an empty string.
     */
    public static String getBuildDate2(Context context) {
        String build_info = "";
        try {
            build_info = readAsset(context, "build_info_file");
        }catch (Exception e){
            return "Debug_Mode";
        }
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject(build_info);
            s = jsonObject.getString("build_date");
        } catch(Exception e) {
            LogUtil.log("ToolUtils", "getBuildDate() Exception", e.toString());
            s = "";
        }
        return s;
    }
    
    /**
     * Joins the asset's lines without separators, so content that depends on line breaks, such as
     * multi-line JSON string values, is altered.
     */
    private static String readAsset(Context context, String file) {
        InputStream is = null;
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;

        try{
            is = context.getAssets().open(file);
        }catch(IOException ioException) {
            LogUtil.log("ToolUtils", "getStringFromAsset()", ioException.toString());
        }

        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null) {
                //换行符已经被忽略掉
                text.append(line);
            }
            reader.close();
            reader = null;
        } catch (IOException e) {
            LogUtil.log("ToolUtils", "getStringFromAsset()", e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }

        return text.toString();
    }

    /**
     * Extracts every entry under path, creating parent directories as needed and overwriting
     * existing files. Each entry name is checked with isWithinDir before anything is written for
     * it. The first entry that resolves outside path closes the archive and aborts with
     * ZipException, and entries extracted before it stay on disk.
     */
    public static boolean unzipFile(File file, String path) throws ZipException, IOException {
        LogUtil.log("ToolUtils", "upZipFile()", "upZipFile start");
        ZipFile zipFile = new ZipFile(file);
        Enumeration emu = zipFile.entries();
        
        OutputStream out = null;
        ZipEntry entry = null;
        byte[] buffer = new byte[1024];
        int length = 0;
        while(emu.hasMoreElements()) {
            entry = (ZipEntry) emu.nextElement();
            if(!isWithinDir(path, entry.getName())) {
                zipFile.close();
                throw new ZipException("Entry outside target directory: " + entry.getName());
            }
            if(entry.isDirectory()) {
                LogUtil.log("ToolUtils", "upZipFile()", (new StringBuilder()).append("Directory  Name() = ").append(entry.getName()).toString());
                String temp = path + "/" + entry.getName();
                File f = new File(temp);
                f.mkdir();
                continue;
            }
            LogUtil.log("ToolUtils", "upZipFile()", (new StringBuilder()).append("File Name = ").append(path).append("/").append(entry.getName()).toString());
            new File(path + "/" + entry.getName()).getParentFile().mkdirs();
            out = new BufferedOutputStream(new FileOutputStream(path + "/" + entry.getName()));
            InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
            while ((length = in.read(buffer, 0, 1024)) != -1) 
            { 
                out.write(buffer, 0, length); 
            }
            in.close();
            out.close();
        }
        zipFile.close();
        return true;
    }

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are followed: with path
     * /data/out, "../x" resolves to /data/x and is rejected. The appended separator keeps a
     * sibling such as /data/outer from passing the prefix test.
     */
    private static boolean isWithinDir(String path, String name) throws IOException {
        File base = new File(path).getCanonicalFile();
        String basePath = base.getPath();
        if(!basePath.endsWith(File.separator))
            basePath = basePath + File.separator;
        return new File(base, name).getCanonicalPath().startsWith(basePath);
    }

    //判断某个应用是否安装
    public static boolean isAppInstalled(Activity activity, String str) {
        // Walks every installed package and compares its name to str, ignoring case.
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for(int i = 0; i < pinfo.size(); i++) {
            if(pinfo.get(i).packageName.equalsIgnoreCase(str))
                return true;
        }
        return false;
    }

    /**
     * Returns null for null or empty input or when compression throws. finish writes the gzip
     * trailer before the bytes are taken from the buffer.
     */
    public static byte[] gzipCompress(String data) {
    	if(TextUtils.isEmpty(data)){
    		return null;
    	}
        byte[] buffer = null;
    	try {
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		GZIPOutputStream gzip = null;
    		gzip = new GZIPOutputStream(baos);
    		gzip.write(data.getBytes("utf-8"));
    		gzip.finish();
    		gzip.close();
    		buffer = baos.toByteArray();
    		baos.close();
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	return buffer;
    }
    
    /**
     * Multiplies by the display density and truncates: with density 1.5, 10 dp gives 15 px and 3
     * dp gives 4 px.
     */
    public static int dipToPx(Context context,int dp){
		float density= context.getResources().getDisplayMetrics().density;
		return (int) (dp * density);
    }
    
    /**
     * 从渠道包中读取渠道号
     */
    public static String getChannelFromManifest(Activity screen){
    	String channel = "";
    	try {
    		if(screen != null){
    			// Loads the other package's assets so that its compiled manifest can be parsed; if
    			// that package is absent, NameNotFoundException leaves the channel empty.
    			Context friendContext = screen.createPackageContext("com.yingyonghui.market",Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
    			if(friendContext != null){
    				AssetManager friendAssetManager =  friendContext.getAssets();
    				if(friendAssetManager != null){
    					Resources friendResources = new Resources(friendAssetManager, screen.getResources().getDisplayMetrics(), null);
    					XmlResourceParser xmlResourceParser = friendAssetManager.openXmlResourceParser("AndroidManifest.xml");
    					if(xmlResourceParser != null){
    						String s = xmlToString(xmlResourceParser,friendResources);
    						if(s != null){
    							// The value is cut out by skipping the key and the quote right
    							// after it, then taking the text between the next pair of double
    							// quotes. For name="KEY" followed on the next line by value="abc",
    							// the result is abc.
    							String substring = "APPCHINA_CHANNEL";
    							int index = s.indexOf(substring);
    							int length = s.length();
    							int index2 = index + substring.length();
    							s = s.substring(index2 + 1,length);
    							s = s.substring(s.indexOf("\"")+1, s.length());
    							channel = s.substring(0, s.indexOf("\""));
    						}
    					}
    				}
    			}
    		}
    	}catch(PackageManager.NameNotFoundException e){
    		channel = "";
    		e.printStackTrace();
    	}catch(IOException e){
    		channel = "";
    		e.printStackTrace();
    	}
    	Log.d("APPCHINA", "---APPCHINA:"+ channel);
    	return channel;
    }
    
    /**
     * 获取渠道Id
     */
    public static String getAcid(Activity screen){
    	// Prefers the first column of the first row returned by the content provider, then the
    	// manifest channel, and keeps "default" when both are empty. getChannelFromManifest runs a
    	// second time to fetch the value it just tested.
    	String acid = "default";
    	Cursor cursor = screen.getContentResolver().query(Uri.parse("content://com.yingyonghui.provider.PAY"), null, null, null, null);
    	if(null != cursor && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))){
    		acid = cursor.getString(0);
    		Log.d("acid", "1---acid:"+ acid);
    	}else if( !TextUtils.isEmpty(getChannelFromManifest(screen))){
    		acid = getChannelFromManifest(screen);
    		Log.d("acid", "2---acid:"+ acid);
    	} 
    	Log.d("acid", "acid:"+ acid);
    	return acid;
    }
    /**
     * Rebuilds indented text from the pull parser. Each start tag raises the depth by one and is
     * indented by one space per level, its attributes follow on their own lines, and nextToken
     * also reports comments, CDATA and processing instructions. A parser error stops the walk, and
     * the text built so far is returned.
     */
    private static String xmlToString(XmlResourceParser xml, Resources r) {
    	StringBuffer sb = new StringBuffer();
    	int depth = 0;
    	try {
    		int type = xml.getEventType();
    		while(type != XmlPullParser.END_DOCUMENT) {
    			switch(type) {
    			case XmlPullParser.START_DOCUMENT: {
    				break;
    			}
    			case XmlPullParser.START_TAG: {
    				depth++;
    				sb.append("\n");
    				appendIndent(sb, depth);
    				sb.append("<" + xml.getName());
    				sb.append(attributesToString(xml, r));
    				sb.append(">");
    				break;
    			}
    			case XmlPullParser.END_TAG: {
    				depth--;
    				sb.append("\n");
    				appendIndent(sb, depth);
    				sb.append("</" + xml.getName() + ">");
    				break;
    			}
    			case XmlPullParser.TEXT: {
    				sb.append(xml.getText() + "");
    				break;
    			}
    			case XmlPullParser.CDSECT: {
    				sb.append("<!CDATA[" + xml.getText() + "]]>");
    				break;
    			}
    			case XmlPullParser.PROCESSING_INSTRUCTION: {
    				sb.append("<?" + xml.getText() + "?>");
    				break;
    			}
    			case XmlPullParser.COMMENT: {
    				sb.append("<!--" + xml.getText() + "-->");
    				break;
    			}
    			}
    			type = xml.nextToken();
    		}
    	} catch (IOException ex) {
    	} catch (XmlPullParserException ex) {
    	}
    	return sb.toString();
    }

    private static void appendIndent(StringBuffer sb, int indent) {
    	if (sb == null) {
    		return;
    	}
    	for (int i = 0; i < indent; i++) {
    		sb.append(" ");
    	}
    }
    /**
     * Each attribute becomes a new line of the form name="value", with resource references
     * resolved.
     */
    private static CharSequence attributesToString(XmlResourceParser xml,Resources r) {
    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < xml.getAttributeCount(); i++) {
    		sb.append("\n" + xml.getAttributeName(i) + "=\""
    				+ resolveResourceRef(xml.getAttributeValue(i), r) + "\"");
    	}
    	return sb;
    }

    private static String resolveResourceRef(String s, Resources r) {
    	if (s != null && s.startsWith("@") && r != null) {
    		try {
    			int id = Integer.parseInt(s.substring(1));
    			return r.getString(id);
    		} catch (NumberFormatException e) {
    		} catch (RuntimeException e) {
    		}
    	}
    	return s;
    }
    
    
    /**
     * When Wi-Fi is enabled, joins each scan result as BSSID_SSID_level with "#" between entries,
     * for example "aa:bb_home_-50#cc:dd_office_-70"; the final substring drops the trailing "#".
     * With Wi-Fi off the result is empty. An empty scan list makes that substring throw, and the
     * catch turns this into an empty result with a warning.
     */
    public static String getWifiCellId(Context ctx){
    	String cellId = "";
    	try {
    		WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);  
    		boolean wifiEnabled = wm.isWifiEnabled();
    		if(wifiEnabled){
    			StringBuilder sb = new StringBuilder();
    			List scanResultList = wm.getScanResults();
    			for(int i=0;i<scanResultList.size();i++){
    				ScanResult sr = (ScanResult)scanResultList.get(i);
        			sb.append(sr.BSSID).append("_").append(sr.SSID).append("_").append(sr.level).append("#");
    			}
    			cellId = sb.substring(0, sb.length()-1).toString();
    		}
		} catch (Exception e) {
			LogUtil.warn("get getWifiCellId error.");
		}
		return cellId;
    }
}
