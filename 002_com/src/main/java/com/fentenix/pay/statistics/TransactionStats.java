/*
 * Measures and reports how long a payment transaction took. reportTransaction fills a TransInfo
 * with the elapsed seconds from elapsedSeconds plus device and client data, then posts it as plain
 * JSON on a new thread through postTransInfo. markTransEnd separately records an end time under
 * "trans_flag". Both are skipped when the "trans_info_switch" config value is not "true".
 */
package com.fentenix.pay.statistics;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionStats {
	// Seconds since the given time; 0 if negative or over 30 minutes, -1 on parse failure
	private static long elapsedSeconds(String paramString) {
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date endTime = new Date();
			Date begTime = localSimpleDateFormat.parse(paramString);

			// Example: begin 10:00:00 and now 10:05:30 gives 330; a begin 40 minutes ago gives
			// 2400, which is over 1800 and returns 0.
			long except = (endTime.getTime() - begTime.getTime()) / 1000;

			if ((except < 0) || (except > 1800L))
				return 0;

			StatsLog.log("TRANSINFO second: " + except);

			return except;
		} catch (Exception e) {
			StatsLog.log(e.toString());
		}
		return -1;
	}

	public static void markTransEnd(PayActivity payActivity) {
		if(!isEnabled(payActivity))
			return;

		try {
			String endTime = AmountFormatter.getCurrentTime();
			// getDir creates the directory when absent; it is deleted before the end time is
			// written under the same name.
			File flagDir = payActivity.mActivity.getDir("trans_flag", 0);
			if (flagDir.exists()) {
				flagDir.delete();
			}
			CommonUtils.writeFile(endTime, "trans_flag", payActivity.mActivity);
		} catch (Exception e) {
			StatsLog.log(e.toString());
		}
	}

	private static boolean isEnabled(PayActivity paramContext) {
		String TRANSINFO = "trans_info_switch";
		// A missing value defaults to "true" and the match ignores case, so statistics stay on
		// unless the config holds some other value.
		String flag = paramContext.mHelper.getValue(TRANSINFO, "true");
		return "true".equalsIgnoreCase(flag);
	}

	public static void reportTransaction(PayActivity payActivity, TransInfo info) {
		if(!isEnabled(payActivity))
			return;

		String begTime = info.begTime;
		if (TextUtils.isEmpty(begTime))
			return;

		String TRANSTIME = elapsedSeconds(begTime) + "";
		info.msgType = 3;
		info.imsi = CommonUtils.getImsi(payActivity.mActivity);
		info.terminalId = CommonUtils.getTerminalId(payActivity.mActivity);
		info.cltVersion = "3.3.0";
		try {
			String packageName = "com.fentenix.pay.mobile.iapppaysecservice";

			PackageManager manager = payActivity.mActivity.getPackageManager();
			PackageInfo info2 = null;
			String jar = "jar";
			info2 = manager.getPackageInfo(payActivity.mActivity.getPackageName(), 0);
			// The client type is "apk" only when the host app is the payment service package
			// itself; if the package lookup fails, cltType keeps whatever value it had.
			if (packageName.equals(info2.packageName)) {
				jar = "apk";
			}
			info.cltType = jar;
		} catch (PackageManager.NameNotFoundException e) {
			StatsLog.log(e.toString());
		}

		info.netType = CommonUtils.getNetType(payActivity.mActivity);
		info.begTime = begTime;
		info.transTime = TRANSTIME;
		// The post runs off the calling thread; its status result is discarded and a JSON error is
		// only logged.
		Thread localThread = new Thread() {
			public final void run() {
				try {
					postTransInfo(info.toJson());
				} catch (JSONException e) {
					StatsLog.log(e.toString());
				}
			}

		};
		localThread.start();
	}

	/**
	 * Returns the HTTP status for any response and -1 on exception; unlike postEvent, the body is
	 * sent as UTF-8 text without gzip.
	 */
	private static int postTransInfo(JSONObject paramJSONObject) {
		DefaultHttpClient localHttpClient = new DefaultHttpClient();
		try {
			HttpPost localHttpPost = new HttpPost("http://stats.example:6690/useractive");
			StatsLog.log("TRANSINFO: " + paramJSONObject.toString());
			StringEntity localStringEntity = new StringEntity(paramJSONObject.toString(), "UTF-8");
			localStringEntity.setContentEncoding("UTF-8");
			localHttpPost.setEntity(localStringEntity);
			HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
			int localStatusCode = localHttpResponse.getStatusLine().getStatusCode();
			if (localStatusCode == 200) {
				StatsLog.log("TRANSINFO:  success");
				return localStatusCode;
			}
			StatsLog.log("TRANSINFO: fail status: " + localStatusCode);
			return localStatusCode;
		} catch (Exception localException) {
			StatsLog.log(localException.toString());
		} finally {
			// Runs on every path, including the early returns, so the client's connections are
			// released each time.
			localHttpClient.getConnectionManager().shutdown();
		}
		return -1;
	}
}
