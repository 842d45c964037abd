package com.fentenix.pay.mobile.iapppaysecservice.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;

/**
 * A request callback that shows a progress dialog with its message while the request runs and
 * dismisses it when the reply arrives. Callers handle the reply in either onPostExeute form and
 * call super first.
 */
public class BaseQueryTask implements PayCallback {
	private ProgressDialog progressDialog;

	public BaseQueryTask(Activity activity, String message) {
		if (activity != null && !activity.isFinishing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(BaseResponse2 response) {
		onPostExeute((BaseResponse) response);
	}

	public void onPostExeute(BaseResponse response) {
		dismissPD();
	}

	public void dismissPD() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
