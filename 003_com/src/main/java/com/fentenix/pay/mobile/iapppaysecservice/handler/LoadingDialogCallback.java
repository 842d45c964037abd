/*
 * Base response callback that shows a non-cancelable loading dialog on construction and hides it
 * when a response arrives or dismissDialog is called; both hides are skipped when the activity is
 * null or finishing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.handler;

import android.app.Activity;

import com.fentenix.dialog.LoadingDialog;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

public abstract class LoadingDialogCallback implements ResponseCallback {
	private Activity activity;
	private LoadingDialog dialog = null;

	/**
	 * Leaves activity null, so no dialog exists and both hides do nothing.
	 */
	public LoadingDialogCallback() {
	}

	public LoadingDialogCallback(Activity activity, String content) {
		if (activity != null) {
			this.activity = activity;
			dialog = new LoadingDialog(this.activity);
			dialog.setCancelable(false);
			dialog.setMessageText(content);
			dialog.show();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		if(activity==null|| activity.isFinishing()){
			return;
		}
			if (dialog != null)
				dialog.dismiss();
	}

	public final void dismissDialog() {
		if(activity==null|| activity.isFinishing()){
			return;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
