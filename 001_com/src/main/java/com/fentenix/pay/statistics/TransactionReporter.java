/*
 * Reports a finished payment transaction to the statistics endpoint. reportTransaction is gated by
 * the trans_info_switch preference. It fills device, network and client fields into the caller's
 * TransactionInfo, computes elapsed seconds from its transFlag start time and posts the JSON on a
 * new thread. Under the same switch, clearTransFlag records the current date-time through a flag
 * file. Failures inside these methods are logged and swallowed.
 */
package com.fentenix.pay.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionReporter {

    // Seconds since begTime; 0 when outside 0..1800, -1 when it cannot be parsed
    private static long parseElapsedSeconds(String begTime) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now;
        Date beg;
        long sec;
        try {
	        now = new Date();
	        beg = dateFormatter.parse(begTime);
	        // Example: a start ten minutes ago gives 600; a start forty minutes ago exceeds 1800
	        // and, like a future start, becomes 0.
	        sec = (now.getTime() - beg.getTime()) / 1000L;
	        if(sec < 0L || sec > 1800L) {
	                sec = 0L;
	        } else {
	                StatLog.log(new StringBuilder("TRANSINFO second: ").append(sec).toString());
	        }
        } catch(Exception e) {
        	sec = -1L;
        	StatLog.log(e.toString());
        }
        return sec;
    }

    public static void clearTransFlag(PayHub mob) {
        if(isSwitchOn(mob)) {
	        try {
		        String s = FormatUtils.getCurrentDateTime();		        
		        // Deletes whatever exists at the trans_flag app directory path before writing the
		        // fresh flag; any exception is logged and may leave the flag unwritten.
		        File file = new File(mob.activity.getDir("trans_flag", Context.MODE_PRIVATE).getAbsolutePath());		
		        if(file.exists()) {
		        	file.delete();
		        }
		        ToolUtils2.writeFlagFile(s, "trans_flag", mob.activity);
	        } catch(Exception exception) {
	            StatLog.log(exception.toString());
	        }
        }
    }

    private static boolean isSwitchOn(PayHub payActivity) {
        // A missing key counts as on; only a case-insensitive "true" enables reporting.
        return "true".equalsIgnoreCase(payActivity.prefs.getString("trans_info_switch", "true"));
    }

    public static void reportTransaction(PayHub payActivity, final TransactionInfo info) {
        if(isSwitchOn(payActivity)) {
	        
	        String s = info.transFlag;
	        // Without a start time nothing is sent.
	        if(!TextUtils.isEmpty(s)) {
		        // Elapsed seconds as text: "-1" when transFlag cannot be parsed, "0" outside the
		        // 30-minute window.
		        String s1 = (new StringBuilder()).append(parseElapsedSeconds(s)).toString();
		        info.msgType = 3;
		        info.imsi = ToolUtils2.getImsi(payActivity.activity);
		        info.terminalId = ToolUtils2.getDeviceFingerprint(payActivity.activity);
		        info.cltVersion = "3.2.72";
		        try {
			        String s2 = payActivity.activity.getPackageManager().getPackageInfo(payActivity.activity.getPackageName(), 0).packageName;
			        // cltType is "apk" when the host package is the service package itself,
			        // otherwise "jar"; if the lookup throws, cltType keeps its earlier value.
			        if("com.fentenix.pay.mobile.iapppaysecservice".equals(s2)) {
			        	info.cltType = "apk";
			        } else {
			        	info.cltType = "jar";
	                }
		        } catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
		            StatLog.log(namenotfoundexception.toString());
		        }
		        info.netType = ToolUtils2.getNetworkType(payActivity.activity);
		        
		        info.begTime = s;
	        
		        info.transTime = s1;
		        // info is updated in place and read by this thread after start, so callers must
		        // not change it afterwards; the returned status is not used.
		        new Thread() {
		
		            public final void run() {
			            try {
			                postTransInfo(info.toJson());
			            } catch(JSONException jsonexception) {
			            	StatLog.log(jsonexception.toString());
			            }
		            }
		            
		        }.start();
	        }
        }
    }

    /**
     * Unlike event uploads, the JSON is sent uncompressed as a UTF-8 string; returns the HTTP
     * status, or -1 when building or sending the request throws.
     */
    private static int postTransInfo(JSONObject jsonobject) {
        try {
            HttpPost httppost = new HttpPost("http://data.stats.example:8082/useractive");
            StatLog.log((new StringBuilder("TRANSINFO: ")).append(jsonobject.toString()).toString());
            StringEntity stringentity = new StringEntity(jsonobject.toString(), "UTF-8");
            stringentity.setContentEncoding("UTF-8");
            httppost.setEntity(stringentity);
            DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
            int i;
            try {
                i = defaulthttpclient.execute(httppost).getStatusLine().getStatusCode();
            } finally {
                defaulthttpclient.getConnectionManager().shutdown();
            }
            if(i == 200){
            	StatLog.log("TRANSINFO:  success");
            } else {
            	StatLog.log((new StringBuilder("TRANSINFO: fail status: ")).append(i).toString());
            }
            return i;
        } catch(Exception exception) {
        	StatLog.log(exception.toString());
        }
        return -1;
    }
}
