package com.fentenix.pay.mobile.ui.activity;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback;
import com.fentenix.pay.mobile.model2.BaseResponse;

public class ProgressCallback implements RequestCallback {
	
	private LoadingAnimDialog mDialog;
	private Activity mActivity;
	public String wrongText;

	/**
	 * Shows a non-cancelable loading dialog on creation unless the activity is finishing. With
	 * null no dialog exists, so onPostExeute and dismissPD throw NullPointerException.
	 */
	public ProgressCallback(Activity activity) {
		if (activity != null) {
			mActivity = (Activity) activity;
			mDialog = new LoadingAnimDialog(mActivity);
			mDialog.setCancelable(false);
			if (!mActivity.isFinishing())
				mDialog.show();
		}
	}

	@Override
	public void onPreExecute() {
		
	}

	@Override
	public void onPostExeute(BaseResponse response) {
		mDialog.dismiss();
	}

	@Override
	public void dismissPD()
	{
		mDialog.dismiss();
	}

}
