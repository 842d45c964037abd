/*
 * Result handler for refund requests started by PayLauncher. After the base onPostExeute runs,
 * retCode 0 or 106 hands the response to the PayCallback. Any other code shows the response's
 * error text in a non-cancelable single-button dialog whose button does nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.model2.BaseResponse;

final class PayingCallback extends DialogRequestListener{
	
	final PayLauncher launcher;
	final PayCallback callback;
	final PayActivity payActivity;

	PayingCallback(PayLauncher payLauncher, Activity activity, String waitMsg,PayCallback payCallback,PayActivity payAct) {
		super(activity, waitMsg);
		launcher=payLauncher;
		callback=payCallback;
		payActivity=payAct;
	}
	
	@Override
	public final void onPostExeute(BaseResponse response) {
		super.onPostExeute(response);
		if(response.getRetCode()==0||response.getRetCode()==106)
		{
			callback.PCallBack(response);
			return;
		}else{
			// A null or empty errorMsg is overwritten in the response with the
			// pay_network_unconnent string before it is shown.
			if(TextUtils.isEmpty(response.errorMsg)){
				ResourceHelper.init(payActivity.mActivity);
				response.errorMsg=ResourceHelper.getString("pay_network_unconnent");
			}
			new SingleButtonDialogBuilder(payActivity.mActivity).setMessage(response.errorMsg).setNotCancelable()
			.setPositiveButton(new NoopDialogListener(this))
			.show();
			return;
		}
		
	}
}
