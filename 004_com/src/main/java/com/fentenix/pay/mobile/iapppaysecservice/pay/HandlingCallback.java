/*
 * Result handler for exchange payments started by PayLauncher. After the base onPostExeute runs,
 * retCode 0 hands the response to the PayCallback. A retCode of -99 shows a fixed busy message
 * whose button calls payActivity.payFail(). Any other code shows the response's error text in a
 * non-cancelable dialog whose button does nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.model2.BaseResponse;

final class HandlingCallback extends DialogRequestListener {

	final PayLauncher launcher;
	final PayCallback callback;
	final PayActivity payActivity;

	HandlingCallback(PayLauncher payLauncher, Activity activity, String waitMsg,PayCallback payCallback, PayActivity payAct) {
		super(activity, waitMsg);
		launcher = payLauncher;
		callback=payCallback;
		payActivity=payAct;
	}

	@Override
	public final void onPostExeute(BaseResponse response) {
		super.onPostExeute(response);
		if (response.getRetCode() == 0) {
			callback.PCallBack(response);
			return;
		} else {
			if(response.getRetCode()==-99){
				new SingleButtonDialogBuilder(payActivity.mActivity).setMessage("系统忙,请稍后再试!").setNotCancelable()
						.setPositiveButton(new PayFailListener(this)).show();
				return;
			}else{
				// A null or empty errorMsg is replaced in the response itself by the
				// pay_network_unconnent string, so later readers of the response see that text
				// too.
				if (TextUtils.isEmpty(response.errorMsg)) {
					ResourceHelper.init(payActivity.mActivity);
					response.errorMsg = ResourceHelper.getString("pay_network_unconnent");
				}
				new SingleButtonDialogBuilder(payActivity.mActivity)
					.setMessage(response.errorMsg)
					.setNotCancelable()
					.setPositiveButton(new IgnoreDialogListener(this))
					.show();
			}
			return;
		}

	}
}
