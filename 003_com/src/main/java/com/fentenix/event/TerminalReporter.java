package com.fentenix.event;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.signature.SignatureHelper;
import com.fentenix.core.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import secure.text.codec.FlagCipher;

public class TerminalReporter {

	static final String TAG = TerminalReporter.class.getSimpleName();

	/**
	 * 过去的日期时间和现在时间差是否大于一周
	 */
	private static boolean isOverOneWeek(String dateString) {

		long useTime = elapsedSecondsSince(dateString);
		LogUtil.log("TERMINAL4SOFT useTime(default a week second 604800): "
				+ useTime);

		return useTime > 7 * 24 * 60 * 60;
	}

	/**
	 * 从指定的日期时间到现在算起的时间（单位秒）
	 */
	private static long elapsedSecondsSince(String dateString) {

		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date curDate = new Date();
			Date preDate = sFormat.parse(dateString);
			return (curDate.getTime() - preDate.getTime()) / 1000;
		} catch (Exception e) {
			LogUtil.log(e.toString());
		}
		return -1;
	}

	/**
	 * 从指定的日期开始到另一个指定的日期为止持续的时间（单位秒）
	 */
	private static long secondsBetween(String start, String end) {

		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date curDate = sFormat.parse(end);
			Date preDate = sFormat.parse(start);
			long difference = (curDate.getTime() - preDate.getTime()) / 1000;
			if (difference < 0 || difference > 30 * 60) {
				difference = 0;
			}
			return difference;
		} catch (Exception e) {
			LogUtil.log(e.toString());
		}
		return -1;
	}

	/**
	 * 发起 POST 请求 - application/json
	 */
	static int sendUserActive(JSONObject jo, String tag) {

		int statuscode = -1;
		try {

			HttpParams requestParams = new BasicHttpParams();
			requestParams.setParameter("charset", "UTF-8");
			HttpClient client = new DefaultHttpClient(requestParams);

			HttpPost post = new HttpPost("http://stats.paygateway.example:4082/useractive");
			post.addHeader("Content-Type", "application/json");
			post.addHeader("charset", "UTF-8");

			LogUtil.log(tag + " " + jo.toString());

			StringEntity entity = new StringEntity(jo.toString(), "UTF-8");
			entity.setContentEncoding("UTF-8");
			post.setEntity(entity);

			HttpResponse response = client.execute(post);
			statuscode = response.getStatusLine().getStatusCode();

			if (statuscode == HttpStatus.SC_OK) {
				LogUtil.log(tag + " success");
			} else {
				LogUtil.log(tag + " fail status: " + statuscode);
			}

		} catch (Exception e) {

			LogUtil.log(e.toString());
		}

		return statuscode;
	}

	/**
	 * 发起 POST 请求 - application/x-gzip
	 */
	private static int sendGzipData(JSONObject jo, String tag) {

		int statuscode = -1;
		try {

			HttpPost post = new HttpPost("http://stats.paygateway.example:4082/useractive");
			String jsonstr = jo.toString();
			LogUtil.log(tag + ": " + jsonstr);

			byte[] b = DeviceInfoUtils.gzipCompress(jsonstr);
			ByteArrayEntity entity = new ByteArrayEntity(b);
			entity.setContentEncoding("UTF-8");
			post.setEntity(entity);
			post.addHeader("Content-Encoding", "gzip");
			post.addHeader("Content-Type", "application/x-gzip");

			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(post);

			statuscode = response.getStatusLine().getStatusCode();

			if (statuscode == 200) {
				LogUtil.log(tag + ":  success");
			} else {
				LogUtil.log(tag + ": fail status: " + statuscode);
			}

		} catch (Exception e) {

			LogUtil.log(e.toString());
		}

		return statuscode;
	}

	/**
	 * 上传收集的终端信息
	 * <hr>
	 * 包括硬件、软件、应用的相关信息。
	 */
	public final void reportTerminalInfo(final Activity activity, String uid) {

		// 获取终端信息开关配置
		PayPreferences sp = new PayPreferences(activity);
		String hard_switch = sp
				.getString("terminal_hard_info_switch",
						"true");
		String soft_switch = sp
				.getString("terminal_soft_info_switch",
						"true");

		// 获取是否需要上传本地的应用程序运行日志的开关配置
		sp.getString("app_info_switch", "true");

		if ("true".equalsIgnoreCase(hard_switch)) {

			// 硬件信息：获取硬件信息
			final String type_flag = "terminal_hard_flag";
			String value = DeviceInfoUtils.readFlag(activity, type_flag);
			String decoded = "";
			if (value != null) {
				decoded = FlagCipher.decode(value);
			}
			if (TextUtils.isEmpty(value)
					|| (!TextUtils.isEmpty(value) && !type_flag
					.equals(decoded))) {

				new Thread() {
					public void run() {

						final HardwareInfo i = new HardwareInfo();
						i.msgType = 0;

						i.terminalId = DeviceInfoUtils
								.getDeviceCode(activity);
						i.androidId = DeviceInfoUtils
								.getAndroidId(activity);
						i.imei = DeviceInfoUtils.getImei(activity);
						i.macId = DeviceInfoUtils.getMacAddress(activity);
						i.model = DeviceInfoUtils.getDeviceModel();
						i.resolution = DeviceInfoUtils
								.getScreenResolution(activity);
						i.osVersion = DeviceInfoUtils.getOsVersion();

						String num = String.valueOf(DeviceInfoUtils
								.getCpuCount());
						String hz = DeviceInfoUtils.getCpuFrequency();
						i.cpuInfo = num + "_" + hz;

						i.ramSize = DeviceInfoUtils.getTotalMemory();
						i.romSize = DeviceInfoUtils.getTotalStorage();

						try {

							if (sendUserActive(i.toJson(), "TERMINAL4HARD:") == 200) {

								String d = FlagCipher.encode(type_flag);
								DeviceInfoUtils.writeFlag(activity, d, type_flag);
							}
						} catch (JSONException e) {
							LogUtil.log(e.toString());
						}
					}
				}.start();
			}
		}

		if ("true".equalsIgnoreCase(soft_switch)) {

			// 软件信息：获取软件信息
			final String type_flag = "terminal_soft_flag";
			String value = DeviceInfoUtils.readFlag(activity, type_flag);
			try {
				if (!TextUtils.isEmpty(value)) {
					isOverOneWeek(FlagCipher.decode(value));
				}
			} catch (Exception e) {
				value = null;
			}

			if (TextUtils.isEmpty(value)
					|| (!TextUtils.isEmpty(value) && isOverOneWeek(FlagCipher
					.decode(value)))) {

				new Thread() {
					public void run() {

						final SoftListInfo i = new SoftListInfo();
						i.msgType = 1;
						i.terminalId = DeviceInfoUtils
								.getDeviceCode(activity);
						i.dataType = 1;

						final String sys_soft_flag = "terminal_sys_soft_flag";
						String sys_value = DeviceInfoUtils.readFlag(
								activity, sys_soft_flag);
						boolean send_sys_soft = false;
						if (TextUtils.isEmpty(sys_value)
								|| (!TextUtils.isEmpty(sys_value) && !sys_soft_flag
								.equals(sys_value))) {
							send_sys_soft = true;
							i.dataType = 0;
						}

						// 已安装程序列表、软件包名称版本号等
						int number = 0;
						ArrayList<DataRecord> list = new ArrayList<DataRecord>();
						PackageManager pm = activity.getPackageManager();
						List<PackageInfo> packagelist = pm
								.getInstalledPackages(0);
						for (int j = 0; j < packagelist.size(); j++) {
							PackageInfo pi = packagelist.get(j);
							ApplicationInfo ai = pi.applicationInfo;

							if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
									|| (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
								// 非系统应用
								DataRecord item = new DataRecord();
								item.key = ai.loadLabel(pm) + "";
								item.value = ai.packageName;
								item.extra = pi.versionName;
								item.code = 1;// 已安装
								list.add(item);
								number++;
							} else {
								if (ai.labelRes != 0) {

									if (!ai.packageName
											.startsWith("com.android")) {
										// 系统应用
										DataRecord item = new DataRecord();
										item.key = ai.loadLabel(pm) + "";
										item.value = ai.packageName;
										item.extra = pi.versionName;
										item.code = 0;// 已安装
										list.add(item);
										number++;
									}
								}
							}
						}
						i.softList = list;
						i.softNum = number;

						try {
							if (sendGzipData(i.toJson(), "TERMINAL4SOFT:") == 200) {

								if (send_sys_soft) {
									String d = FlagCipher.encode(sys_soft_flag);
									DeviceInfoUtils.writeFlag(activity, d,
											sys_soft_flag);
								}

								String d = FlagCipher.encode(FormatUtils
										.getCurrentDateTime());
								DeviceInfoUtils.writeFlag(activity, d,
										type_flag);
							}
						} catch (JSONException e) {
							LogUtil.log(e.toString());
						}
					}

				}.start();
			}
		}

		Context ctx = PayConfig.getInstance().getContext();
		boolean isCollect = "true"
				.equalsIgnoreCase(new PayPreferences(ctx)
						.getString("app_info_switch",
								"true"));
		if (!isCollect)
			return;

		String appId = PayConfig.getInstance().appId;

		// 应用运行信息：记录使用次数与时长（历史数据）
		String history = DeviceInfoUtils.readInternalFile(ctx,
				"app_flag");
		if (!TextUtils.isEmpty(history)) {
			AppUseReport last = new AppUseReport();
			last.fromJson(history);
			if (!TextUtils.isEmpty(last.beginTime)) {

				SharedPreferences prefs = ctx.getSharedPreferences(
						"app_flag", Activity.MODE_PRIVATE);
				String endTime = prefs.getString("end_time",
						last.beginTime);
				if (!last.beginTime.equals(endTime)) {

					LogUtil.log("end time: " + endTime);

					last.useTime = (int) secondsBetween(last.beginTime,
							endTime);
					last.beginTime = null;

					new AppInfoSyncThread(this, last).start();
				}
			}
		}

		// 记录应用使用次数与时长(最近一次记录)
		final AppUseReport i = new AppUseReport();
		i.msgType = 2;
		i.terminalId = DeviceInfoUtils.getDeviceCode(ctx);
		i.wareId = appId;
		i.beginTime = FormatUtils.getCurrentDateTime();
		i.appVersion = DeviceInfoUtils.getAppVersionName(ctx);

		String str = i.wareId + i.terminalId + i.beginTime;
		i.appUseSeq = DesProxy.md5Hex(str);

		SignatureHelper.prepare();
		i.channelId = SignatureHelper.getSignature(ctx);

		i.appUserId = uid;

		try {
			String content = i.toJson().toString();
			// 清除旧文件
			DeviceInfoUtils.deleteCacheDir("app_flag", ctx);
			// 记录当前启动设备信息
			DeviceInfoUtils.writeInternalFile(content, "app_flag", ctx);
		} catch (Exception e) {
			LogUtil.log(e.toString());
		}

		i.imsi = DeviceInfoUtils.getSubscriberId(ctx);
		i.netType = DeviceInfoUtils.getNetworkType(ctx);

		new AppInfoUploadThread(this, i, ctx).start();
	}
}
