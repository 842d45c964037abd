/*
 * Result handler for card payments started by PayLauncher. It logs the response and its retCode
 * first. Only retCode 0 runs the base onPostExeute and then passes the response to the
 * PayCallback. Any other code shows the error text, or pay_network_unconnent when that text is
 * empty, in a non-cancelable dialog whose button calls dismissPD.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model2.BaseResponse;

final class ShenzhoufuPayCallback extends DialogRequestListener{

	final PayLauncher launcher;
	final PayCallback callback;
	final PayActivity payActivity;

	ShenzhoufuPayCallback(PayLauncher payLauncher, Activity activity, String waitMsg, PayCallback payCallback, PayActivity payAct) {
		super(activity, waitMsg);
		launcher=payLauncher;
		callback=payCallback;
		payActivity=payAct;
	}
	
	@Override
	public final void onPostExeute(BaseResponse response) {
		LogUtil.debug("order  response = "+response.toString());
		LogUtil.debug("order  response.getRetCode() = "+response.getRetCode());
		if(response.getRetCode()==0)
		{
			super.onPostExeute(response);
			callback.PCallBack(response);
			return;
		}else{
			if(TextUtils.isEmpty(response.errorMsg)){
				ResourceHelper.init(payActivity.mActivity);
				response.errorMsg=ResourceHelper.getString("pay_network_unconnent");
			}
			// The base onPostExeute is skipped on this path, so dismissPD runs only when the user
			// taps the dialog button.
			new SingleButtonDialogBuilder(payActivity.mActivity).setMessage(response.errorMsg).setNotCancelable()
			.setPositiveButton(new DismissPdRetryListener(this))
			.show();
			return;
		}
		
	}
}
