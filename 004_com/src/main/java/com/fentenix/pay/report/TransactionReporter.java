/*
 * Reports how long a payment transaction takes. recordTransTime writes the current time to the
 * private file "trans_flag". reportTransaction takes the start time from the message, computes the
 * elapsed seconds, fills in network, channel and client-type fields, and posts the JSON on a new
 * thread. Both entry points do nothing unless the "trans_info_switch" value read through the
 * activity's mHelper is "true", case-insensitive, and that value defaults to "true".
 */
package com.fentenix.pay.report;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StrUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @desc 与交易信息数据上报功能相关
 * 
 */

public final class TransactionReporter {

	/**
	 * @desc 计算交易开始时间到现在经过的秒数
	 * @param begTimeStr
	 * @return long类型，差
	 */
	private static long parseSecondsSince(String begTimeStr) {
		// begTimeStr must match this pattern. Otherwise parse throws and the method returns -1.
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date end = new Date();
			Date beg = fmt.parse(begTimeStr);
			// A start of 10:00:00 with a current time of 10:05:30 gives 330. Negative or
			// longer-than-1800 results become 0, so the reported value is -1, 0 or 1 to 1800.
			long second = (end.getTime() - beg.getTime()) / 1000;
			// 交易时长不在0到1800秒内时按0处理
			if (second < 0 || second > 1800)
				return 0;
			LogUtil.debug("TRANSINFO second: " + second);
			return second;
		} catch (Exception e) {
			LogUtil.debug(e.toString());
		}
		return -1;
	}

	/**
	 * @desc 记录当前交易时间
	 */
	public static void recordTransTime(PayActivity activity) {
		if (!isTransInfoEnabled(activity))
			return;

		try {
			String begTime = StrUtils.getCurrentTime();
			// The old file is deleted first, so the file holds only the latest start time.
			ToolUtils.deleteDir("trans_flag", activity.mActivity);
			ToolUtils.writePrivateFile(begTime, "trans_flag", activity.mActivity);
		} catch (Exception e) {
			LogUtil.debug(e.toString());
		}
	}

	private static boolean isTransInfoEnabled(PayActivity activity) {
		String str = activity.mHelper.getString("trans_info_switch", "true");
		return "true".equalsIgnoreCase(str);
	}

	/**
	 * @desc 上报交易信息
	 */

	public static void reportTransaction(PayActivity activity, TransactionMessage msg) {
		if (!isTransInfoEnabled(activity))
			return;

		final TransactionMessage message = msg;

		String begTime = msg.begTime;
		// Without a start time nothing is sent.
		if (TextUtils.isEmpty(begTime))
			return;

		long timeUsed = parseSecondsSince(begTime);

		String timeStr = timeUsed + "";
		message.msgType = 3;
		message.imsi = ToolUtils.getImsi2(activity.mActivity);
		message.terminalId = ToolUtils.getChannelFromManifest(activity.mActivity);
		message.cltVersion = "3.3.5_1.0";
		// 判断是cltType

		PackageInfo pi;
		try {
			// cltType becomes "apk" when the host package is the service package itself and "jar"
			// otherwise. If the lookup fails, cltType is left as it was.
			pi = activity.mActivity.getPackageManager().getPackageInfo(
					activity.mActivity.getPackageName(), 0);
			if ("com.fentenix.pay.mobile.iapppaysecservice".equals(pi.packageName)) {
				message.cltType = "apk";
			} else
				message.cltType = "jar";
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.debug(e.toString());
		}
		message.netType = ToolUtils.getNetworkType(activity.mActivity);
		message.begTime = begTime;
		message.transTime = timeStr;

		// The post runs off the caller's thread, and its status code is discarded.
		new Thread() {
			public final void run() {
				try {
					postTransInfo(message.toJson());
				} catch (JSONException e) {
					LogUtil.debug(e.toString());
				}
			}
		}.start();
	}

	private static int postTransInfo(JSONObject obj) {
		try {
			HttpPost post = new HttpPost("http://report.example:6690/useractive");
			LogUtil.debug("TRANSINFO: " + obj.toString());
			// The body is plain UTF-8 JSON with no gzip, unlike EventReporter.postEventInfo.
			StringEntity reg = new StringEntity(obj.toString(), "UTF-8");
			reg.setContentEncoding("UTF-8");
			post.setEntity(reg);
			HttpClient httpClient = new DefaultHttpClient();
			int code;
			try {
				HttpResponse httpResponse = httpClient.execute(post);
				code = httpResponse.getStatusLine().getStatusCode();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			if (code == 200) {
				LogUtil.debug("TRANSINFO: " + " success");
			} else {
				LogUtil.debug("TRANSINFO: fail status: " + code);
			}
			// Returns the HTTP status, or -1 if building or sending the request threw.
			return code;
		} catch (Exception e) {
			LogUtil.debug(e.toString());
		}
		return -1;
	}
}
