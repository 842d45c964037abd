package com.fentenix.pay.api.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.codec.StringCodec;
import com.fentenix.digest.FileDigest;
import com.fentenix.pay.statistics.StatLog;
import com.fentenix.pay.api.android.statistics.AppInfo;
import com.fentenix.pay.api.android.statistics.SoftSchema;
import com.fentenix.pay.api.android.statistics.TerminalHardInfo;
import com.fentenix.pay.api.android.statistics.TerminalSoftInfo;
import com.fentenix.pay.api.android.statistics.ToolUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class StatictiscManager {
	private static final String URL = "http://stats.example:8082/useractive";
	private static final String TERMINALHARD_FLAG = "terminal_hard_flag";
	private static final String TERMINALSOFT_FLAG = "terminal_soft_flag";
	private static final String TERMINAL_SYS_SOFT_FALG = "terminal_sys_soft_flag";
	public static final String APP_FLAG = "app_flag_v72";

	private String appUseseq = "";

	/**
	 * 硬件信息采集
	 * */
	void getTeminalInfo4Hard(Activity context) {
		String flag = ToolUtils.readFile(context, TERMINALHARD_FLAG);
		String decode = "";
		if (flag != null)
			decode = StringCodec.decode(flag);
		if (TextUtils.isEmpty(flag)
				|| (!TextUtils.isEmpty(flag) && !TERMINALHARD_FLAG
						.equals(decode))) {
			new Thread() {
				@Override
				public void run() {
					// 1.硬件信息采集
					TerminalHardInfo terminalHardInfo = new TerminalHardInfo();
					terminalHardInfo.msgtype = 0;
					terminalHardInfo.terminalid = ToolUtils
							.getTerminalId(context);
					terminalHardInfo.androidid = ToolUtils
							.getAndroidId(context);
					terminalHardInfo.imei = ToolUtils.getImei(context);
					terminalHardInfo.macid = ToolUtils
							.getMacAddress(context);
					terminalHardInfo.model = ToolUtils.getPhoneModel();
					terminalHardInfo.resolution = ToolUtils
							.getResolution(context);
					terminalHardInfo.osversion = ToolUtils.getOsVersion();
					terminalHardInfo.cpuinfo = ToolUtils.getNumCores() + "_"
							+ ToolUtils.getCPUSize();
					terminalHardInfo.ramsize = ToolUtils.getRAM(context);
					terminalHardInfo.romsize = ToolUtils.getROM(context);

					try {
						int status = post(terminalHardInfo.getJSONObject(),
								"TERMINAL4HARD:");
						if (status == 200)
							ToolUtils
									.writeFile(
											context,
											StringCodec
													.encode(TERMINALHARD_FLAG),
											TERMINALHARD_FLAG);
					} catch (JSONException e) {
						StatLog.log(e.toString());
					}

				}
			}.start();
		}
	}

	/**
	 * 终端软件信息
	 * */
	void getTeminalInfo4Soft(Activity context) {
		String flag = ToolUtils.readFile(context, TERMINALSOFT_FLAG);
		try {
			if (!TextUtils.isEmpty(flag))
				isLonger1Week(StringCodec.decode(flag));
		} catch (Exception e) {
			flag = null;
		}
		// 是否窗过1周
		if (TextUtils.isEmpty(flag)
				|| (!TextUtils.isEmpty(flag) && isLonger1Week(StringCodec
						.decode(flag)))) {
			new Thread() {
				@Override
				public void run() {

					TerminalSoftInfo info = new TerminalSoftInfo();
					info.msgtype = 1;
					info.terminalid = ToolUtils.getTerminalId(context);

					// 系统build数据
					info.datatype = 1;
					String buildflag = ToolUtils.readFile(context,
							TERMINAL_SYS_SOFT_FALG);
					boolean build = false;
					if (TextUtils.isEmpty(buildflag)
							|| (!TextUtils.isEmpty(buildflag) && !TERMINAL_SYS_SOFT_FALG
									.equals(buildflag))) {

						build = true;
						info.datatype = 0;
					}

					// 软件信息
					ArrayList<SoftSchema> array = new ArrayList<SoftSchema>();
					PackageManager pm = context.getPackageManager();
					List<PackageInfo> list = pm
							.getInstalledPackages(PackageManager.PERMISSION_GRANTED);
					int softcount = 0;
					for (PackageInfo packageinfo : list) {
						ApplicationInfo applicationInfo = packageinfo.applicationInfo;
						if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
								|| (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
							SoftSchema softi = new SoftSchema();
							softi.appname = applicationInfo.loadLabel(pm) + "";
							softi.pkgname = applicationInfo.packageName;
							softi.version = packageinfo.versionName;
							softi.apptype = 1;
							array.add(softi);

							softcount++;
						} else {
							// 过滤系统软件
							if (applicationInfo.labelRes != 0
									&& !applicationInfo.packageName
											.startsWith("com.android")) {
								SoftSchema softi = new SoftSchema();
								softi.appname = applicationInfo.loadLabel(pm)
										+ "";
								softi.pkgname = applicationInfo.packageName;
								softi.version = packageinfo.versionName;
								softi.apptype = 0;
								array.add(softi);

								softcount++;
							}
						}
					}
					info.softlist = array;
					info.softnum = softcount;

					try {
						int status = doPostByHex2byte(info.getJSONObject(),
								"TERMINAL4SOFT:");

						if (status == 200){
							if (build)
								ToolUtils
										.writeFile(
												context,
												StringCodec
														.encode(TERMINAL_SYS_SOFT_FALG),
												TERMINAL_SYS_SOFT_FALG);
							
							ToolUtils
							.writeFile(
									context,
									StringCodec
											.encode(FormatUtils.getCurrentDateTime()),
									TERMINALSOFT_FLAG);
						}

					} catch (JSONException e) {
						StatLog.log(e.toString());
					}

				}
			}.start();
		}
	}

	private boolean isLonger1Week(String time) {
		long useTime = getUseSeconds(time);
		StatLog.log("TERMINAL4SOFT useTime(default a week second 604800): "
				+ useTime);
		if (useTime > 604800)
			return true;
		else
			return false;
	}

	/**
	 * 计算相差秒
	 * */
	private long getUseSeconds(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date curDate = new Date();
			java.util.Date recordDate = sdf.parse(time);
			return (curDate.getTime() - recordDate.getTime()) / 1000;
		} catch (Exception e) {
			StatLog.log(e.toString());
		}
		return -1;
	}

	/**
	 * 计算相差秒
	 * */
	private long getUseSeconds(String beginTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			java.util.Date end = sdf.parse(endTime);
			java.util.Date begin = sdf.parse(beginTime);
			long l = (end.getTime() - begin.getTime()) / 1000;

			if (l < 0 || l > 30 * 60)// 0 ~ 半小时
				return 0;
			else
				return l;
		} catch (Exception e) {
			StatLog.log(e.toString());
		}
		return -1;
	}

	/** The channel id recorded at an earlier start, in the app-private file "acid". */
	public static boolean isAcidFileExist(android.content.Context context) {
		return context.getFileStreamPath("acid").exists();
	}

	public static String readAcidFromFile(android.content.Context context) {
		try {
			java.io.InputStream in = context.openFileInput("acid");
			byte[] data = new byte[in.available()];
			int n = in.read(data);
			in.close();
			return n > 0 ? new String(data, 0, n, "UTF-8").trim() : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAcid(Activity context) {
		String result = "";
		String sourceDir = "";
		String pkName = "";

		PackageManager pm = context.getPackageManager();
		pkName = context.getPackageName();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(pkName, 0);
		} catch (Exception e) {
			return result;
		}
		if (!TextUtils.isEmpty(pkName)) {
			try {
				sourceDir = pi.applicationInfo.sourceDir;
				StatLog.log("sourceDir: " + sourceDir);
				File apkFile = new File(sourceDir);
				result = FileDigest.digest(apkFile);

			} catch (Exception e) {
				StatLog.log(e.toString());
			}
		}

		return result;
	}

	String appInfoStr = "";
	String appuseseqStr = "";

	public String recordAppInfo(String type, String userid, String gameId,
			String time, String appuseseq, Activity context) {
		String result = "";

		AppInfo appInfo = new AppInfo();
		appInfo.msgtype = 2;
		appInfo.waresid = gameId; // 应用ID
		appInfo.terminalid = ToolUtils.getTerminalId(context);
		appInfo.appversion = ToolUtils.getAppVersionName(context);
		appInfo.channelid = getAcid(context);
		appInfo.imsi = ToolUtils.getImsi(context);
		appInfo.nettype = ToolUtils.getNetwork(context);
		appInfo.appuseseq = appuseseq;

		appInfo.type = type;
		appInfo.version = "3.2.71";
		appInfo.appversion = "3.2.71";
		appInfo.optime = time;
		appInfo.appuserid = userid;
		try {
			JSONObject jsonObject = appInfo.getJSONObject();
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public void saveAppInfo(String type, String userid, String gameId,
			Activity context) {
		String newInfo = "";
		if (type.equals("1")) {
			String curTime = FormatUtils.getCurrentDateTime();
			String tmpappuseseq = DesProxy.encrypt(gameId
					+ ToolUtils.getTerminalId(context) + curTime);
			newInfo = recordAppInfo("1", userid, gameId, curTime, tmpappuseseq,
					context);
			String appInfo = ToolUtils.readFile(context, APP_FLAG);
			String decode = "";
			if (appInfo != null)
				decode = StringCodec.decode(appInfo);
			newInfo = decode + "\n" + newInfo + "\n";
		} else if (type.equals("2")) {
			String appInfo = ToolUtils.readFile(context, APP_FLAG);
			String decode = "";
			if (appInfo != null)
				decode = StringCodec.decode(appInfo);
			if (!TextUtils.isEmpty(decode)) {
				String[] all = decode.split("\n");
				String last = all[all.length - 1];
				AppInfo lastInfo = new AppInfo();
				lastInfo.parseJson(last);

				if (!lastInfo.type.equals("2")) {
					appuseseqStr = lastInfo.appuseseq;
					newInfo = recordAppInfo("2", userid, gameId, FormatUtils.getCurrentDateTime(), appuseseqStr, context);
					newInfo = decode + "\n" + newInfo + "\n";
				} else {
					String newInfo2 = "", newInfo3 = "", newInfo4 = "";

					// app退出
					appuseseqStr = lastInfo.appuseseq;
					newInfo2 = recordAppInfo("3", "", gameId, FormatUtils.getCurrentDateTime(), appuseseqStr,
							context); // 上一次应用退出(上一次用户退出)

					// 另一个账户登录
					String curTime = FormatUtils.getCurrentDateTime();
					String tmpappuseseq = DesProxy.encrypt(gameId
							+ ToolUtils.getTerminalId(context) + FormatUtils.getCurrentDateTime());
					newInfo3 = recordAppInfo("1", userid, gameId, curTime,
							tmpappuseseq, context);

					// 另一个账户使用应用
					curTime = FormatUtils.getCurrentDateTime();
					appuseseqStr = appUseseq;
					newInfo4 = recordAppInfo("2", userid, gameId, curTime,
							tmpappuseseq, context);

					newInfo = decode + "\n" + newInfo2 + "\n" + newInfo3 + "\n"
							+ newInfo4 + "\n";
				}
			}
		} else if (type.equals("3")) {
			String appInfo = ToolUtils.readFile(context, APP_FLAG);
			String decode = "";
			if (appInfo != null)
				decode = StringCodec.decode(appInfo);
			String[] all = decode.split("\n");
			String last = all[all.length - 1];
			AppInfo lastInfo = new AppInfo();
			lastInfo.parseJson(last);
			appuseseqStr = lastInfo.appuseseq;

			newInfo = recordAppInfo("3", "", gameId, FormatUtils.getCurrentDateTime(), appuseseqStr, context);

			newInfo = decode + "\n" + newInfo + "\n";
		}
		
		StatLog.log("写入文件：APPINFO:" + newInfo);
		ToolUtils.writeFile(context, StringCodec.encode(newInfo), APP_FLAG);
	}

	public void sendAppInfo(final Activity context, final String waresID) {
		String readFileFromSDCard = ToolUtils.readFile(context, APP_FLAG);
		if (readFileFromSDCard != null)
			appInfoStr = StringCodec.decode(readFileFromSDCard);
		if (!TextUtils.isEmpty(appInfoStr)) {
			new Thread() {
				@Override
				public void run() {
					StatLog.log("发送服务器APPINFO:" + appInfoStr);
					int status = appPost(context, appInfoStr, "APPINFO:");
					if (status == 200) {
						ToolUtils.cleanFileFromCache(APP_FLAG, context);
					}
					recordTime(context);

					StatictiscManager manager = new StatictiscManager();
					manager.saveAppInfo("1", "", waresID, context);
				}
			}.start();
		} else {
			StatictiscManager manager = new StatictiscManager();
			manager.saveAppInfo("1", "", waresID, context);
		}
	}

	private void recordTime(final Activity context) {
		new Thread() {
			@Override
			public void run() {
				SharedPreferences mShared = context.getSharedPreferences(
						APP_FLAG, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = mShared.edit();
				while (getRunningTask(context)) {
					try {
						edit.putString("end_time", FormatUtils.getCurrentDateTime());
						edit.commit();
						sleep(10 * 1000);
					} catch (Exception e) {
						StatLog.log(e.toString());
					}

				}
			}
		}.start();
	}

	private boolean getRunningTask(Activity context) {
		boolean result = false;

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = manager
				.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : taskList) {
			if (task.topActivity.getPackageName().equals(
					context.getPackageName())
					&& task.baseActivity.getPackageName().equals(
							context.getPackageName())) {
				result = true;
				break;
			}
		}
		return result;
	}

	private int post(JSONObject jsonObj, String name) {
		int nStatus = -1;
		try {
			HttpParams httpParam = new BasicHttpParams();
			httpParam.setParameter("charset", "UTF-8");

			HttpPost httppost = new HttpPost(URL);
			httppost.addHeader("Content-Type", "application/json");
			httppost.addHeader("charset", "UTF-8");

			StatLog.log(name + " " + jsonObj.toString());
			StringEntity stringEntity = new StringEntity(jsonObj.toString(),
					"UTF-8");
			stringEntity.setContentEncoding("UTF-8");
			httppost.setEntity(stringEntity);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParam);

			HttpResponse response = httpClient.execute(httppost);

			// 检验状态码，如果成功接收数据
			nStatus = response.getStatusLine().getStatusCode();
			httpClient.getConnectionManager().shutdown();
			if (nStatus == HttpStatus.SC_OK) {
				StatLog.log(name + " success");
			} else {
				StatLog.log(name + " fail status: " + nStatus);
			}

		} catch (Exception e) {
			StatLog.log(e.toString());
		}
		return nStatus;
	}

	private int appPost(Activity context, String jsonObj, String name) {
		int nStatus = -1;
		try {
			HttpParams httpParam = new BasicHttpParams();
			httpParam.setParameter("charset", "UTF-8");

			HttpPost httppost = new HttpPost(URL);
			httppost.addHeader("Content-Type", "application/json");
			httppost.addHeader("charset", "UTF-8");

			StringEntity stringEntity = new StringEntity(jsonObj.toString(),
					"UTF-8");
			stringEntity.setContentEncoding("UTF-8");
			httppost.setEntity(stringEntity);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParam);

			HttpResponse response = httpClient.execute(httppost);

			// 检验状态码，如果成功接收数据
			nStatus = response.getStatusLine().getStatusCode();
			httpClient.getConnectionManager().shutdown();
			if (nStatus == HttpStatus.SC_OK) {
				StatLog.log(name + " success");
			} else {
				StatLog.log(name + " fail status: " + nStatus);
			}

		} catch (Exception e) {
			StatLog.log(e.toString());
		}
		return nStatus;
	}

	public int doPostByHex2byte(JSONObject jsonOob, String name) {
		int nStatus = -1;
		try {
			HttpPost httppost = new HttpPost(URL);
			// 设置自定义包头,将包内容用gzip压缩
			String body = jsonOob.toString();
			StatLog.log(name +": "+ body);
			byte[] bytes = ToolUtils.gZip(body);
			ByteArrayEntity be = new ByteArrayEntity(bytes);
			be.setContentEncoding("UTF-8");
			httppost.setEntity(be);

			httppost.addHeader("Content-Encoding", "gzip");
			httppost.addHeader("Content-Type", "application/x-gzip");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httppost);

			// 检验状态码，如果成功接收数据
			nStatus = response.getStatusLine().getStatusCode();
			httpClient.getConnectionManager().shutdown();
			if (nStatus == HttpStatus.SC_OK) {
				StatLog.log(name + ":  success");
			} else {
				StatLog.log(name + ": fail status: " + nStatus);
			}

		} catch (Exception e) {
			StatLog.log(e.toString());
		}
		return nStatus;
	}

}
