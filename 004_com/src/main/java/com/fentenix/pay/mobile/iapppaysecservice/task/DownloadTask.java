/*
 * Runs as an AsyncTask. onPreExecute shows a non-cancelable dialog on the UI thread.
 * doInBackground streams the URL into a temp file and publishes whole percentages, which
 * onProgressUpdate writes into the dialog text. onPostExecute dismisses the dialog, then either
 * hands the file to the package installer or shows the failure dialog. The callback from
 * setCallback is used only on failure, and only if it was set before that dialog's button is
 * pressed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.SessionStartTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the cashier's client update (an apk) with a progress dialog, then opens the installer.
 * A failed download shows a dialog whose button tells the waiting session and closes the cashier.
 */
public final class DownloadTask extends AsyncTask<Void, Integer, File> {
	private final Activity activity;
	private final String url;
	private SessionStartTask.SessionCallback callback;
	private ProgressDialog dialog;

	public DownloadTask(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void setCallback(SessionStartTask.SessionCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setMessage("已下载 0%");
		dialog.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			// getContentLength is -1 when the server sends no length; then no progress is
			// published and the text stays at 0%.
			int total = connection.getContentLength();
			in = connection.getInputStream();
			// The file goes in the app's external cache directory; File.createTempFile falls back
			// to the default temp directory when that directory is null.
			File apk = File.createTempFile("update", ".apk", activity.getExternalCacheDir());
			out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int done = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				if (total > 0) {
					// Example: 2048 bytes done of 8192 gives 25. The min keeps it at 100 if the
					// server sends more than it declared.
					publishProgress(Math.min(100, done * 100 / total));
				}
			}
			return apk;
		} catch (Exception e) {
			// Any exception, even after a partial write, returns null, which onPostExecute treats
			// as failure.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// the download has ended either way
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... percent) {
		dialog.setMessage("已下载 " + percent[0] + "%");
	}

	@Override
	protected void onPostExecute(File apk) {
		dialog.dismiss();
		if (apk != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			return;
		}
		ResourceHelper.getInstance(activity);
		new SingleButtonDialogBuilder(activity).setMessage(ResourceHelper.getString("pay_download_fail"))
				.disableCancelable().setSureListener(new DialogClickListener() {
					@Override
					public void onDlgClick(View v) {
						// The session callback is told before the activity closes, and is skipped
						// when none was set.
						if (callback != null) {
							callback.onAfterBegSession(0);
						}
						activity.finish();
					}
				}).show();
	}
}
