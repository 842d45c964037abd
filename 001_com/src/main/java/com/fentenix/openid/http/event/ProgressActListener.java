/*
 * Shows a non-cancelable progress dialog as soon as it is built and leaves the rest of
 * iActListener to subclasses; onPostExeute and dismissPD both close the dialog.
 */
package com.fentenix.openid.http.event;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fentenix.openid.http.protocol.resp.BaseResponse;

/**
 * 显示进度对话框的请求监听
 */
public abstract class ProgressActListener implements iActListener {

	private ProgressDialog progressDialog;
	private Activity activity;
	public String wrongText;

	public ProgressActListener(Activity activity, String title) {
		// With a null activity no dialog is created, so later dismiss calls do nothing.
		if (null == activity) {
			return;
		}
		this.activity = activity;
		progressDialog = new ProgressDialog(this.activity);

		progressDialog.setCancelable(false);
		progressDialog.setMessage(title);
		progressDialog.show();
	}

	public void onPreExecute() {
		
	}

	public void onPostExeute(BaseResponse response) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	public void dismissPD() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
