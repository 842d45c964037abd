/*
 * Handles the response to the request that PayDispatcher.payShenzhoufu sends. Unlike the other
 * listeners, it runs the base handling only for code 0, right before the payment callback. On any
 * other code it shows an error dialog and leaves the progress indicator for DismissPdClick to
 * dismiss.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;

final class PayShenzhoufuListener extends BaseQueryTask{
	final PayCallback callback;
	final PayActivity payActivity;
	
	PayShenzhoufuListener(Activity activity, String msg,
			PayCallback paymentCallback, PayActivity payActivity) {
		super(activity, msg);
		callback = paymentCallback;
		this.payActivity = payActivity;
	}

	@Override
	public final void onPostExeute(BaseResponse2 result) {
		new StringBuilder("order  response = ").append(result.toString()).toString();
		new StringBuilder("order  response.getRetCode() = ").append(result.getRetCode()).toString();
		if (result.getRetCode() == 0) {
			super.onPostExeute(result);
			callback.PCallBack(result);
		} else {
			// An empty error message is filled in on the response object with the no-network text,
			// so the dialog has something to show.
			if(TextUtils.isEmpty(result.errorMessage)){
				result.errorMessage = ResourceHelper.getInstance(payActivity.mActivity).getString("pay_network_unconnent");
			}
			new SingleButtonDialogBuilder(payActivity.mActivity).setMessage(result.errorMessage).disableCancelable().setSureListener(new DismissPdClick(this)).show();
		}
	}
	
}
