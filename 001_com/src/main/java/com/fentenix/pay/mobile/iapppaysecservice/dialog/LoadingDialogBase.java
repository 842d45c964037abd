/*
 * Shows a progress dialog that the user cannot cancel while a request runs. It closes the dialog
 * when onResponse arrives or dismissDialog is called.
 */
package com.fentenix.pay.mobile.iapppaysecservice.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/**
 * 加载对话框基类
 *
 */
public abstract class LoadingDialogBase implements DialogCallback {
	private ProgressDialog progressDialog;
	private Activity activity;

	/**
	 * With a null activity no dialog is created, and both dismiss paths then do nothing.
	 */
	public LoadingDialogBase(Activity activity, String message) {
		if (null != activity) {
			this.activity = activity;
			progressDialog = new ProgressDialog(this.activity);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(message);
			// Activity未finish时才显示
			if (!this.activity.isFinishing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * A subclass override that does not call super leaves the dialog open.
	 */
	public void onResponse(BaseResponse payResponse) {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	public final void dismissDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

}
