/*
 * Base request callback that puts up a non-cancelable loading animation when constructed, and
 * dismisses it when the request finishes or when dismissPD is called.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback;
import com.fentenix.pay.mobile.model2.BaseResponse;

public abstract class  BaseProgressCallback implements RequestCallback  {
	private LoadingAnimDialog mDialog;
	/**
	 * A null activity leaves mDialog null, so a caller that passes null must not reach
	 * onPostExeute or dismissPD.
	 */
	public BaseProgressCallback(Activity context){
		if(context != null){
			mDialog = new LoadingAnimDialog(context);
			mDialog.setCancelable(false);
			if (!context.isFinishing())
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
