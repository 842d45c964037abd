/*
 * Shows a loading dialog with the given message as soon as the listener is built, and dismisses it
 * when onPostExeute gets a BaseResponse or dismissPD is called. Subclasses supply the rest of
 * iActListener.
 */
package com.fentenix.openid.http.event;

import android.app.Activity;

import com.fentenix.openid.http.protocol.resp.BaseResponse;
import com.fentenix.pay.mobile.ui.activity.LoadingDialog;

public abstract class ProgressActListener implements iActListener{

    private Activity mActivity;
    private LoadingDialog mDialog;
    public String wrongText;

    public ProgressActListener(final Activity activity,String message) {
    	// With no activity the constructor returns before any dialog call, leaving mDialog null.
    	if(null == activity){
    		return;
    	}else {
    		mActivity = activity;
    		mDialog = new LoadingDialog(mActivity);
		}
        // Because the dialog is not cancelable, the back key does not close it; only the two
        // dismiss paths end it.
        mDialog.setCancelable(false);
        mDialog.setMessage(message);
        mDialog.show();
    }

    @Override
	public void onPreExecute() {
    	
	}

	@Override
	public void onPostExeute(BaseResponse resp) {
		// no dialog exists when no activity was given
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	public void dismissPD(){
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

}
