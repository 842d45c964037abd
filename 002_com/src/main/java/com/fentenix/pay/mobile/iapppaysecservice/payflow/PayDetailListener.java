/*
 * Handles the response to the request that PayDispatcher.pay sends. After the base handling, codes
 * 0 and 106 go to the payment callback, and every other code shows a single-button error dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;

final class PayDetailListener extends BaseQueryTask{
	final PayCallback callback;
	final PayActivity payActivity;
	
	PayDetailListener(Activity activity, String msg,
			PayCallback paymentCallback, PayActivity payActivity) {
		super(activity, msg);
		callback = paymentCallback;
		this.payActivity = payActivity;
	}

	@Override
	public final void onPostExeute(BaseResponse2 result) {
		super.onPostExeute(result);
		if (result.getRetCode() == 0 || result.getRetCode() == 106) {
			callback.PCallBack(result);
		}else{
			// An empty error message is replaced on the response object itself with the no-network
			// text, so the dialog has text to show.
			if(TextUtils.isEmpty(result.errorMessage)){
				result.errorMessage = ResourceHelper.getInstance(payActivity.mActivity).getString("pay_network_unconnent");
			}
			new SingleButtonDialogBuilder(payActivity.mActivity)
			.setMessage(result.errorMessage)
			.disableCancelable()
			.setSureListener(new EmptyDialogClick(this))
			.show();
		}
	}
	
}
