/*
 * Handles the server's answer to the password change. Code 0 shows a success message and returns
 * to the top of the tab, and any code other than 0 or 113 shows a failure message; both reset
 * ForgetPassWord.sendCount. Code 113 raises the shared count and posts the same request again
 * after 3000 ms. When the count goes past 3, it instead shows a dialog that cannot be dismissed
 * and offers to send the SMS again or leave the screen.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

class ModifyPwdListener extends BaseQueryTask {
	ModifyPwdListener(ForgetPassWord act, Activity activity, String title) {
		super(activity, title);
		this.forgetPassWord = act;
	}
	
	final ForgetPassWord forgetPassWord;

	@Override
	public void onPostExeute(BaseResponse response) {
		// The progress dialog is dismissed on every branch except the delayed retry, so it stays
		// visible while retries are pending.
		if (response.getCode() == 0) {// 相应成功
			dismissPD();
			ForgetPassWord.sendCount = 0;
			ResourceHelper.init(forgetPassWord.baseTab.mAct.mActivity);
			Toast.makeText(forgetPassWord.baseTab.mAct.mActivity, 
					ResourceHelper.getString("pay_account_pwd_modify_succ", new Object[0]),
					Toast.LENGTH_SHORT).show();
			forgetPassWord.baseTab.back2Top();
			return;
		}
		if (response.getCode() == 113) {
			// The count starts at 0, so the first three 113 answers (counts 1 to 3) are retried,
			// and the fourth (count 4) opens the dialog.
			if (++ForgetPassWord.sendCount > 3) {
				dismissPD();
				ForgetPassWord.sendCount = 0;
				ConfirmDialogBuilder builder = new ConfirmDialogBuilder(forgetPassWord.baseTab.mAct.mActivity);
				ResourceHelper.init(forgetPassWord.baseTab.mAct.mActivity);
				builder = builder.setMessage(ResourceHelper.getString("pay_sms_not_reach_50", new Object[0]))
				.disableCancelable();
				ResourceHelper.init(forgetPassWord.baseTab.mAct.mActivity);
				builder = builder.setSureButton(ResourceHelper.getString("pay_sms_send_50", new Object[0]), new DialogClickListener() {
					@Override
					public void onDlgClick(View v) {
						// This reuses the handler stored at submit, so a successful send runs
						// modifyPwd again with the same new password.
						forgetPassWord.sendSMSHandler.handler();
					}
				});
				ResourceHelper.init(forgetPassWord.baseTab.mAct.mActivity);
				builder.setCancelButton(ResourceHelper.getString("pay_sms_cancel_50", new Object[0]), new DialogClickListener() {
					@Override
					public void onDlgClick(View v) {
						forgetPassWord.getActivity().mActivity.onBackPressed();
					}
				})
				.show();
				return;
			}
			
			// resend
			forgetPassWord.mHandler.sendEmptyMessageDelayed(1, 3000L);
			return;
		}
		dismissPD();
		ForgetPassWord.sendCount = 0;
		ResourceHelper.init(forgetPassWord.baseTab.mAct.mActivity);
		Toast.makeText(forgetPassWord.baseTab.mAct.mActivity,
				ResourceHelper.getString("pay_account_pwd_modify_fail", new Object[0]),
				Toast.LENGTH_SHORT).show();
	}
}
