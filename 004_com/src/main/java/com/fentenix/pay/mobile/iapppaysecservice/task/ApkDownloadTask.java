/*
 * Downloads an APK into a temporary file on DialogAsyncTask's background path, then either opens
 * it with the system installer or shows a failure dialog. runTask reads the body in 128-byte
 * chunks and posts one message per chunk to progressHandler, which rewrites the dialog text as a
 * percentage. onResult then reads the downloadSuccess flag that the read loop set. setCallback
 * must be called before the failure button can be pressed, because that handler calls the callback
 * directly.
 */
package com.fentenix.pay.mobile.iapppaysecservice.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.SessionManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 用于在线下载apk，下载完成后自动安装， <br>
 * 当前默认的下载地址：http://mobile.yeepay.com/sdk/Android/YeepayClient.apk
 * <br>
 * 可通过 {@link #ApkDownloadTask(Activity, String)} 指定地址
 */
public final class ApkDownloadTask extends DialogAsyncTask
{
	/**apk远程地址*/
	private String apkUrl = "http://mobile.yeepay.com/sdk/Android/YeepayClient.apk";
	/**是否下载成功，默认false*/
	private boolean downloadSuccess = false;
	/**Apk的总大小*/
    private long totalSize = 536072;
	/**已经下载的大小*/
    private long downloadedBytes = 0;
    /**缓存的apk文件路径*/
	private File apkFile; 
	/**结束回调*/
	private SessionManager.AfterBegSessionListener callback;
    
    public ApkDownloadTask(Activity activity, String url)
    {
    	// The starting text uses the same format that progressHandler writes later, so the first
    	// update only changes the number.
    	super(activity, "已下载 0%");
    	apkUrl = url;
    }

	@Override
	protected Void runTask()
	{
		return downloadApk();
	}
	
	@Override
	protected void onResult(Void result)
	{
		super.onResult(result);
		// downloadSuccess is true only when the read loop reached end of stream without any
		// exception.
		if (downloadSuccess)/*下载成功，弹出安装程序*/
		{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// A VIEW intent with the package-archive MIME type passes the downloaded file to the
			// system package installer.
			intent.setDataAndType(
					Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
		else
		{/*下载失败，显示对话框*/
			SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(activity);
			ResourceHelper.getInstance(activity);
			builder.setMessage(ResourceHelper.getString("pay_download_fail", new Object[0]))
                .setNotCancelable()
                .setPositiveButton(new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View v) {
                        // Failure reports 0 to the session callback, closes the host activity and
                        // removes any partly written temp file.
                        callback.onAfterBegSession(0);
                        activity.finish();
                        if(apkFile != null && apkFile.exists()){
                        	apkFile.delete();
                        }
                    }
                }).show();
		}
	}

	/**
	 * 下载apk
	 * 
	 * @return null
	 */
	private Void downloadApk()
	{
		// Runs on the background side and returns null in every case; the outcome is reported only
		// through downloadSuccess and apkFile.
		InputStream inputStream = null;
		FileOutputStream tmpOutStream = null;
        try
        {
        	URLConnection urlConnection = (new URL(apkUrl)).openConnection();
        	urlConnection.connect();
        	long contentLength = urlConnection.getContentLength();
        	// getContentLength gives -1 when no length header is sent. totalSize then keeps its
        	// preset 536072, so the percentage is only an estimate.
        	if (contentLength > 0)
        		totalSize = contentLength;
        	inputStream = urlConnection.getInputStream();
        	if (inputStream != null)
        	{
        		apkFile = File.createTempFile("yeepay", ".apk");
        		tmpOutStream = new FileOutputStream(apkFile);
    			byte[] buf = new byte[128];
    			do
    			{
    				int numread = inputStream.read(buf);
    				downloadedBytes += numread;
    				// read returns -1 at end of stream; any non-positive count ends the loop and
    				// marks the download successful.
    				if (numread <= 0)
    				{
    					downloadSuccess = true;
    					break;
    				}
    				tmpOutStream.write(buf, 0, numread);
    				// Each chunk posts what=1. The handler was created with the constructing
    				// thread's looper, so the dialog update runs there and not on the download
    				// thread.
    				progressHandler.sendMessage(progressHandler.obtainMessage(1));
    			} while (true);
        	}
        	else
        	{
        		// Throwing sends a null stream to the shared catch, which records failure.
        		throw new RuntimeException("stream is null");
        	}
        }
        catch (Exception ex)
        {/*下载失败*/
        	// A failure part way through leaves the partial file on disk until the failure
        	// dialog's button deletes it.
        	downloadSuccess = false;
        }
        finally
        {
            // Each stream is closed in its own try, so an error closing the input does not skip
            // closing the file.
            try
            {
                if (inputStream != null)
                    inputStream.close();
            }
            catch (IOException e)
            {
            }
            try
            {
                if (tmpOutStream != null)
                    tmpOutStream.close();
            }
            catch (IOException e)
            {
            }
        }
        return null;
	}
	
	private Handler progressHandler = new Handler()
	{
        /**
         * 更新下载进度
         */
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// The float cast prevents integer division. For example, 268036 of 536072 bytes
				// gives 0.5, which is shown as "已下载 50%".
				float result = downloadedBytes / (float)totalSize;/*计算百分比*/
				int percent = (int)(result * 100);
				// The cap applies when more bytes arrive than the estimated total, which happens
				// when the preset size is used.
				if (percent > 100)
					percent = 100;
				dialog.setMessage("已下载 " + percent + "%");/*显示百分比*/
				break;
			}
		}
	};

    /**
     * 设置下载完成的回调
     * 
     * @param original
     */
	public final void setCallback(SessionManager.AfterBegSessionListener original)
    {
        callback = original;
    }
	
}
