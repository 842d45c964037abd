/*
 * Handles the response to the request that PayDispatcher.payHandling sends, and always runs the
 * base handling first. Code 0 goes to the payment callback, -99 shows a fixed busy message whose
 * button calls payFail, and other codes show the server error text with a button that does nothing
 * itself.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;

final class PayHandlingListener extends BaseQueryTask{
	final PayCallback callback;
	final PayActivity payActivity;
	
	PayHandlingListener(Activity activity, String msg,
			PayCallback paymentCallback, PayActivity payActivity) {
		super(activity, msg);
		callback = paymentCallback;
		this.payActivity = payActivity;
	}

	@Override
	public final void onPostExeute(BaseResponse2 result) {
		super.onPostExeute(result);
		if (result.getRetCode() == 0) {
			callback.PCallBack(result);
		}else if(result.getRetCode() == -99) {
			new SingleButtonDialogBuilder(payActivity.mActivity)
			.setMessage("系统忙,请稍后再试!")
			.disableCancelable()
			.setSureListener(new PayFailClick(this))
			.show();
		}else{
			// Empty error text is replaced on the response object with the no-network string
			// before it is displayed.
			if(TextUtils.isEmpty(result.errorMessage)){
				result.errorMessage = ResourceHelper.getInstance(payActivity.mActivity).getString("pay_network_unconnent");
			}
			new SingleButtonDialogBuilder(payActivity.mActivity)
			.setMessage(result.errorMessage)
			.disableCancelable()
			.setSureListener(new NoopDialogClick(this))
			.show();
		}
	}
	
}
