/*
 * Downloads a file over HTTP on a background thread inside a dialog and, when progress reaches
 * 100%, opens the saved file with the system package installer. DownloadThread fetches the URL,
 * picks a local directory, streams the body to disk and posts messages to the dialog's Handler:
 * what 0 carries the total size and local path, 1 carries the bytes copied so far, and 3, 5 and 6
 * report failures. The handler updates the views on the thread that created the dialog. Each
 * failure schedules message 4 three seconds later, which counts down retryCount and clicks the
 * retry button until no attempts remain. canRetry is shared: the retry listener clears it when it
 * starts a thread, and the thread's finally block sets it again.
 */
package com.gardatec.android.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadDialog extends Dialog {
	private LinearLayout progressInfoLayout;
	private TextView statusText;
	/**
	 * Fetched by DownloadThread; its last path segment, slash included, becomes the local file
	 * name.
	 */
	protected String downloadUrl;
	/**
	 * When non-null, the download is written here (created with mkdirs) instead of external
	 * storage or the cache directory.
	 */
	protected String fileDir = null;
	/**
	 * Filled in from message 0 and used as the installer intent's file once progress reaches 100%.
	 */
	protected String filePath;
	private ProgressBar progressBar;
	private TextView percentText;
	private TextView sizeText;
	private TextView failText;
	private Button retryButton;
	protected Thread downloadThread;
	private Button cancelButton;
	protected Context context;
	/**
	 * totalSize and downloadedSize are kept in units of unitSize (KB or MB), not bytes.
	 */
	private double totalSize;
	private double downloadedSize;
	private int unitSize = 1024;
	private String unitName;
	/**
	 * Last whole percent shown, so the views are redrawn only when the integer percent changes.
	 */
	private int lastPercent = 0;
	/**
	 * Automatic retries left; message 4 decrements it, and it is reset to 7 once the attempts run
	 * out.
	 */
	protected int retryCount = 0x7;
	protected boolean canRetry = true;
	private final NumberFormat percentFormat = NumberFormat.getPercentInstance();
	private final DecimalFormat sizeFormat = new DecimalFormat("###.##");

	public DownloadDialog(Context context) {
		super(context);
	}

	public DownloadDialog(Context context, String downloadUrl) {
		super(context);
		this.downloadUrl = downloadUrl;
	}
	
	public DownloadDialog(Context context, String downloadUrl,String fileDir) {
		super(context);
		this.downloadUrl = downloadUrl;
		this.fileDir = fileDir;
		Log.d("tomas", "mFileDir = " + fileDir);
	}

	/**
	 * Runs on the thread that created the dialog, so it may touch the views that the download
	 * thread cannot.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x0:
				int fileSize = msg.arg1;
				setFileTotalSize(fileSize);
				if (msg.obj != null) {
					filePath = (String) msg.obj;
				}
				statusText.setText("正在下载，请稍候...");
				break;
			case 0x1:
				int currentSize = msg.arg1;
				setDownloadProgress(currentSize);
				break;
			case 0x3:
				progressInfoLayout.setVisibility(View.GONE);
				failText.setVisibility(View.VISIBLE);
				failText.setText("网络连接超时，正在重试...");
				// Failure cases show a message, then post 4 after 3000 ms to run the retry
				// countdown.
				handler.sendEmptyMessageDelayed(0x4, 3000);
				break;
			case 0x4:
				// Starting from 7, the value drops to 6 through 1 with a retry each time, so six
				// automatic retries happen; the next failure reaches 0 and shows the final failure
				// text.
				retryCount--;
				if (retryCount > 0) {
					statusText.setText("正在获取下载文件大小，请稍候...");
					// Goes through the same listener as a user tap, so nothing starts while
					// canRetry is false.
					retryButton.performClick();
				} else {
					statusText.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					progressInfoLayout.setVisibility(View.GONE);
					failText.setVisibility(View.VISIBLE);
					failText.setText("很抱歉下载失败，请检查网络后重新下载。");
					retryCount = 7;
				}
				break;
			case 0x5:
				progressInfoLayout.setVisibility(View.GONE);
				failText.setVisibility(View.VISIBLE);
				failText.setText("下载出现异常，正在重试...");
				handler.sendEmptyMessageDelayed(0x4, 3000);
				break;
			case 0x6:
				progressInfoLayout.setVisibility(View.GONE);
				failText.setVisibility(View.VISIBLE);
				failText.setText("网络连接超时，正在重试...");
				handler.sendEmptyMessageDelayed(0x4, 3000);
				break;
			}
		}
	};

	/**
	 * Builds the whole view tree in code, then starts the first download; the thread must start
	 * last because handler messages write to these views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		statusText = new TextView(getContext());
		statusText.setPadding(10, 10, 0, 0);
		statusText.setText("正在获取下载文件大小，请稍候...");
		LinearLayout.LayoutParams tvID = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		container.addView(statusText, tvID);

		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		progressBar.setMax(100);
		progressBar.setPadding(10, 0, 10, 0);
		LinearLayout.LayoutParams pbID = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pbID.setMargins(0, 10, 0, 0);
		pbID.gravity = android.view.Gravity.CENTER;
		progressBar.setLayoutParams(pbID);

		container.addView(progressBar);

		progressInfoLayout = new LinearLayout(getContext());
		percentText = new TextView(getContext());
		percentText.setPadding(0x0a, 0, 0, 0);
		percentText.setText("0%");
		LinearLayout.LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressInfoLayout.addView(percentText, param2);
		sizeText = new TextView(getContext());
		LinearLayout.LayoutParams param3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param3.setMargins(50, 0, 0, 0);
		progressInfoLayout.addView(sizeText, param3);

		// Reuses pbID, so the percent and size row gets the progress bar's top margin and centre
		// gravity.
		container.addView(progressInfoLayout, pbID);

		failText = new TextView(getContext());
		failText.setText("很抱歉下载失败，请检查网络后重新下载");
		LinearLayout.LayoutParams param4 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		param4.setMargins(20, 10, 0, 0);
		// Hidden until a failure message makes it visible.
		failText.setVisibility(View.GONE);
		container.addView(failText, param4);

		LinearLayout buttonLayout = new LinearLayout(getContext());
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		buttonLayout.setPadding(10, 10, 10, 5);
		retryButton = new Button(getContext());
		retryButton.setText("重新下载");
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canRetry) {
					failText.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					progressInfoLayout.setVisibility(View.VISIBLE);
					statusText.setText("正在获取下载文件大小，请稍候...");
					progressBar.setProgress(0);
					percentText.setText("0%");
					sizeText.setText("");
					// The old thread's copy loop checks isInterrupted, so it stops without sending
					// the final progress message that would start an install.
					downloadThread.interrupt();
					// Blocks further clicks until the new thread's finally block sets canRetry
					// back to true.
					canRetry = false;
					downloadThread = new DownloadThread(context, handler, downloadUrl);
					downloadThread.start();
				}
			}
		});
		cancelButton = new Button(getContext());
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				downloadThread.interrupt();
				cancel();
			}
		});
		LinearLayout.LayoutParams param5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		param5.gravity = android.view.Gravity.CENTER;
		buttonLayout.addView(retryButton, param5);
		buttonLayout.addView(cancelButton, param5);

		container.addView(buttonLayout);
		setContentView(container);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// DownloadThread uses this context to look up the Wi-Fi service and the cache directory.
		context = getContext();
		downloadThread = new DownloadThread(context, handler, downloadUrl);
		downloadThread.start();

	}

	/**
	 * Chooses the display unit from the byte count: 3,145,728 bytes exceeds 1048576, so it shows
	 * 3.0 MB; 500,000 bytes shows about 488.28 KB.
	 */
	public void setFileTotalSize(double inTotalSize) {
		if (inTotalSize > 1048576) {
			unitSize = 1048576;
			unitName = "MB";
		} else {
			unitSize = 1024;
			unitName = "KB";
		}

		totalSize = inTotalSize / unitSize;
	}

	/**
	 * Converts bytes to the current unit and compares them with totalSize. With a 3 MB total,
	 * 1,572,864 bytes gives 1.5 / 3.0 = 0.5, so the bar shows 50 and the text shows "1.5MB/3MB".
	 */
	public void setDownloadProgress(double inDownloadedSize) {
		downloadedSize = inDownloadedSize / unitSize;
		double progress = downloadedSize / totalSize;

		if (lastPercent != (int) (progress * 100)) {
			progressBar.setProgress((int) (progress * 100));
			sizeText.setText(String.valueOf(sizeFormat.format(downloadedSize)) + unitName + "/"
					+ sizeFormat.format(totalSize) + unitName);
			percentText.setText(percentFormat.format(progress));
			lastPercent = (int) (progress * 100);
		}

		// 100 is reached only when downloaded equals total, which the thread sends only after the
		// stream ends. chmod 644 makes the file world-readable, which matters when it sits in the
		// app's private cache directory; the file is then opened with the APK MIME type.
		if (lastPercent == 100) {

			chmod("644", filePath);

			File file = new File(filePath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			getContext().startActivity(intent);
			dismiss();
		}
	}

	/**
	 * Runs chmod as a separate process and waits for it; IO and interrupt failures are only
	 * printed.
	 */
	public void chmod(String inPermission, String inPath) {
		try {
			String mCommand = "chmod " + inPermission + " " + inPath;
			Runtime.getRuntime().exec(mCommand).waitFor();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
	}

	/**
	 * Free space is available blocks times block size and must be strictly larger than the file
	 * size. For example, 1000 blocks of 4096 bytes gives 4,096,000, which fits 2,097,452. The
	 * method returns false when storage is not mounted or StatFs throws.
	 */
	public boolean isEnoughSpaceInSDcard(long inFileSize) {
		long mFreeSize = 0;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			String mLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

			try {
				StatFs statfs = new StatFs(mLocalPath);
				long mAvailabeBlocks = statfs.getAvailableBlocks();
				long mBlockSize = statfs.getBlockSize();

				mFreeSize = mAvailabeBlocks * mBlockSize;
			} catch (RuntimeException localRuntimeException) {
				return false;
			}
			if (mFreeSize > inFileSize) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Performs one download attempt per instance; a retry creates a new thread rather than
	 * restarting this one.
	 */
	private final class DownloadThread extends Thread {
		Context context;
		Handler handler;
		/**
		 * Fallback size used when the response has no positive content length.
		 */
		final int defaultFileSize = 2097452;
		String url;
		int expectedSize;
		private HttpHost proxyHost = null;
		final int progressStep = 2048;

		DownloadThread(Context paramContext, Handler paramHandler, String paramString) {
			this.context = paramContext;
			this.handler = paramHandler;
			this.url = paramString;
		}

		@Override
		public final void run() {
			// The system proxy is applied only when Wi-Fi is not really in use. Wi-Fi counts only
			// if it is enabled and has a non-zero IP address.
			String mProxyHost = Proxy.getDefaultHost();
			int mProxyPort = Proxy.getDefaultPort();

			boolean isWifi = false;
			try {
				if (context != null) {
					final WifiManager wifi = (WifiManager) context.getSystemService("wifi");

					if (wifi != null && (isWifi = wifi.isWifiEnabled())
							&& wifi.getConnectionInfo().getIpAddress() == 0)
						isWifi = false;
				}
			} catch (Exception ignore) {
			}
			if ((isWifi == false) && (mProxyHost != null)) {
				proxyHost = new HttpHost(mProxyHost, mProxyPort);
			}

			// Keeps the leading slash, so ".../app.apk" gives "/app.apk", which can be appended
			// directly to a directory path.
			String fileName = url.substring(url.lastIndexOf("/"));

			HttpClient client = null;
			FileOutputStream os = null;
			InputStream is = null;
			try {
				client = createHttpClient();
				if (proxyHost != null)
					client.getParams().setParameter("http.route.default-proxy", proxyHost);

				HttpGet get = new HttpGet(url);
				get.setHeader("Accept-Encoding", "deflate");
				HttpResponse response = client.execute(get);

				int responseCode = response.getStatusLine().getStatusCode();
				// Only 200 and 206 are accepted; any other status goes to the retrying exception
				// path through message 5.
				if ((responseCode != 200) && (responseCode != 206)) {
					handler.sendEmptyMessage(0x5);
					return;
				}

				HttpEntity entity = response.getEntity();

				is = entity.getContent();
				if (is == null) {
					handler.sendEmptyMessage(0x5);
					return;
				}
				// getContentLength is negative when the length is unknown, which leads to the
				// fallback below.
				int mFileSize = (int) entity.getContentLength();
				Log.d("tomas", "mProxty =" + proxyHost);
				Log.d("tomas", "mFileSize = " + mFileSize);
				if (mFileSize <= 0) {
					if (expectedSize > 0)
						mFileSize = expectedSize;
					else {
						mFileSize = 2097452;
					}
				}

				String mLocalPath = "";
				if (fileDir != null) {
					mLocalPath = fileDir;
					new File(mLocalPath).mkdirs();
				} else {
					if (isEnoughSpaceInSDcard(mFileSize)) {
						mLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					} else {
						mLocalPath = context.getCacheDir().getAbsolutePath();
					}
				}

				String localFilePath = mLocalPath + fileName;
				File mLocalFile = new File(localFilePath);

				// Removes any existing file or directory at the path so createNewFile can make a
				// fresh file.
				if (mLocalFile.exists() || mLocalFile.isDirectory())
					mLocalFile.delete();
				// If creation still fails, a prefixed name in the same directory is tried;
				// substring(1) drops the leading slash.
				if (!mLocalFile.createNewFile()) {
					localFilePath = mLocalPath + "/TenpayPrefix"
							+ fileName.substring(1);
					mLocalFile = new File(localFilePath);
					mLocalFile.createNewFile();
				}
				Log.d("tomas", "file path= " + localFilePath);
				os = new FileOutputStream(mLocalFile);
				int bytesCopied = 0;
				int lastProgress = 0;
				int incSize = 1024;
				byte[] mData = new byte[incSize];

				// Sent before any data is read, so the handler has set the unit and filePath
				// before the first progress message.
				Message newMsg = Message.obtain(handler, 0, mFileSize, -1);
				newMsg.obj = localFilePath;
				handler.sendMessage(newMsg);

				int len;
				// Stops on interrupt or at end of stream, when read returns -1.
				while (!isInterrupted() && (len = is.read(mData)) > 0) {
					os.write(mData, 0, len);
					bytesCopied += len;

					// Reports at most once per 2048 bytes and caps the value at mFileSize - 1, so
					// intermediate updates never reach 100% and start an install early. This holds
					// even when the body is larger than the assumed fallback size.
					if (bytesCopied - lastProgress >= 2048) {
						Message newmsg = Message.obtain(handler, 1, Math.min(bytesCopied, mFileSize - 1), -1);

						handler.sendMessage(newmsg);
						lastProgress = bytesCopied;
					}
				}

				// The exact total is sent only if the copy was not cancelled; this message drives
				// progress to 100% and starts the install.
				if (!isInterrupted()) {
					Message newmsg = Message.obtain(handler, 1, mFileSize, -1);
					handler.sendMessage(newmsg);
				}

				return;
			} catch (ClientProtocolException e) {
				if (!isInterrupted())
					handler.sendEmptyMessage(0x6);
				e.printStackTrace();
				return;
			} catch (SocketTimeoutException e) {
				if (!isInterrupted())
					handler.sendEmptyMessage(0x3);
				e.printStackTrace();
			} catch (SocketException e) {
				if (!isInterrupted())
					handler.sendEmptyMessage(0x6);
				e.printStackTrace();
			} catch (IOException e) {
				if (!isInterrupted())
					handler.sendEmptyMessage(0x5);
				e.printStackTrace();
			} finally {
				// Always runs, so canRetry is restored and the connection and both streams are
				// released whether the attempt succeeded or failed.
				canRetry = true;
				if (client != null) {
					client.getConnectionManager().shutdown();
				}

				try {
					if (os != null) {
						os.close();
					}

					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					if (!isInterrupted()) {
						handler.sendEmptyMessage(0x5);
					}
				}
			}
		}

		/**
		 * Sets a 20 s connect timeout and a 60 s read timeout and follows redirects. Only plain
		 * http on port 80 is registered with a single-connection manager; if building that fails,
		 * a default client with the same params is returned.
		 */
		private HttpClient createHttpClient() {
			HttpParams params = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 60000);

			HttpClientParams.setRedirecting(params, true);
			try {
				SchemeRegistry registry = new SchemeRegistry();

				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

				SingleClientConnManager mgr = new SingleClientConnManager(params, registry);

				return new DefaultHttpClient(mgr, params);
			} catch (Exception e) {
				return new DefaultHttpClient(params);
			}
		}
	}
}
