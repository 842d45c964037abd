/*
 * Shows an update prompt for the running app, downloads the new APK on a background thread into a
 * "download" folder on external storage, and hands it to the system installer once its signature
 * matches the installed app's. showNoticeDialog must run first, because it stores the download
 * URL, the file name and the forced-update flag that the thread and installer later read. The
 * thread reports through mHandler: each read posts a progress message, and the end of the stream
 * posts a finish message that installs the APK and then exits the process. When the flag is 1,
 * cancelling either dialog ends the process, and so does a download failure.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.fentenix.pay.api.android.statistics.AppVersionInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager 
{
	/**
	 * Message codes the download thread posts to mHandler: one for each progress step, one when
	 * the stream ends.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private String loadUrl = "";
	private String saveFileName = "";
	private Dialog mDownloadDialog;							//下载对话框
	private Activity activity;	
	private ProgressBar mProgress;						//进度条
	private int progress;								//进度
	private boolean cancelUpdate = false;				//取消更新
	private String mSavePath; 							//Apk保存的路径
	private ActivityManager mAm;
	private int isMust = 0;								//1：强制更新，取消则退出程序；其他：可以忽略更新
	public UpdateManager(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so
	 * UpdateManager must be created on the UI thread for the ProgressBar updates to run there.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case DOWNLOAD:
					mProgress.setProgress(progress);
					break;
				case DOWNLOAD_FINISH:
					// The installer activity is started before the process exits, so install must
					// come first.
					installApk();
					killProgrem();
					break;
				default:
					break;
			}
		};
	};
	private void killProgrem()
	{
		System.exit(0);
	}
	/**
	 * 显示软件升级提示框
	 * @param msg     显示的信息
	 * @param activity 上下文环境 必须传递，否则提示框显示不出来
	 */
	public void showNoticeDialog(String msg,final Activity activity, AppVersionInfo info)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);					//此处使用Builder这个类来构造提示框
		builder.setTitle("版本更新提示");
		builder.setMessage(msg);
		// These three values are read later by the download thread and installApk, so they must be
		// set before any download starts.
		isMust = info.getIfMust();
		loadUrl = info.getDLUrl();
		LogUtil.debug("下载URL："+ loadUrl);
		// getVersionName returns the package name, so a package "com.example.app" saves as
		// "com.example.app.apk".
		saveFileName = getVersionName(activity) + ".apk";
		if (isMust == 1) {
			builder.setPositiveButton("立即更新", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showDownloadDialog(activity);
				}
			});
			builder.setNegativeButton("取消", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					killProgrem();
					dialog.dismiss();
				}
			});
		} else {
			builder.setPositiveButton("立即更新", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showDownloadDialog(activity);
				}
			});
			builder.setNegativeButton("稍后更新", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	/**
	 * 显示软件下载的对话框，里面显示下载的进度，可以使用ProgressBar风格显示
	 */
	private void showDownloadDialog(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("版本更新提示");
		View view = Progress_ui.getView(activity);
		// The ProgressBar is looked up by a fixed view id inside the view from
		// Progress_ui.getView.
		mProgress = (ProgressBar) view.findViewById(26200);
		builder.setView(view);
		builder.setNegativeButton("取消", new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				if(isMust == 1){
					killProgrem();
				}
				// The download loop checks this flag after each chunk, so it stops after the
				// current write without posting the finish message.
				cancelUpdate = true;								//将取消更新设置为true，下载线程则回取消下载
			}
		});
		
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// mProgress is assigned above before the thread starts, so progress messages always find a
		// bar.
		downloadApk();			//打开对话框后，即开始下载
	}
	
	private void downloadApk()
	{
		new downloadApkThread().start();
	}
	
	/***
	 * 下载进度的线程
	 */
	private class downloadApkThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				String sdCardExist = Environment.getExternalStorageState();
				if(sdCardExist.equals(Environment.MEDIA_MOUNTED))
				{
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "download";
					URL url = new URL(loadUrl);
					
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					// The content length is the denominator of the percentage shown.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					if(!file.exists())
						file.mkdir();
					
					File apkFile = new File(mSavePath, saveFileName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					
					do
					{
						int numread = is.read(buf);
						count += numread;
						// With 512000 of 1024000 bytes read, count / length is 0.5, so progress is
						// 50.
						progress = (int)(((float)count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);				//更新进度
						// read returns -1 at end of stream, and only that path posts the finish
						// message, so a cancelled download is never installed.
						if(numread <= 0)
						{							
							//下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
					}
					while(!cancelUpdate);
					fos.close();
					is.close();
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				if(isMust == 1)
					killProgrem();
			}catch (IOException e) {
				e.printStackTrace();
				if(isMust == 1)
					killProgrem();
			}
			// Reached after a normal end, a cancel, an unmounted card, or a caught failure when
			// the update is not forced.
			mDownloadDialog.dismiss();
		}
	}
	
	
	/**
	 * 下载完成，安装apk
	 */
	private void installApk()
	{
		File apkfile = new File(mSavePath, saveFileName);
		if(!apkfile.exists())
			return;
		// A parsed archive whose signature differs from the installed app's is deleted instead of
		// being offered to the installer.
		if(!isSignedAsInstalledApp(apkfile))
		{
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		activity.startActivity(i);
	}
	private boolean isSignedAsInstalledApp(File apkFile)
	{
		PackageManager pm = activity.getPackageManager();
		String pkName = activity.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects files that cannot be parsed as packages, carry no signatures, or declare a
		// different package name.
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !pkName.equals(archive.packageName))
			return false;
		try
		{
			PackageInfo installed = pm.getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element in order, so both the
			// count and the order must match.
			return Arrays.equals(archive.signatures, installed.signatures);
		}
		catch (NameNotFoundException e)
		{
			// If the running package cannot be found, the archive is treated as not matching.
			return false;
		}
	}
	/**
	 * 获取当前程序的包名
	 */
	public String getVersionName(Activity activity) 
	{
		String pkName = activity.getApplicationInfo().packageName;
		LogUtil.debug("当前应用名称：" + pkName);
		return pkName;
	}
}
