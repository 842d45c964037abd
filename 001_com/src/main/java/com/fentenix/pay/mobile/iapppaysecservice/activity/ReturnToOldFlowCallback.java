/*
 * Resumes the pay flow after an account result. A 34950 code starts the pre-pay when
 * PreGettingDataTask can show its main dialog for the ware; anything else resets the pre-pay
 * status and rechecks the account before pricing again.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.PGettingDataPayStatus;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class ReturnToOldFlowCallback implements IAccountCallback {
	final PayHub payActivity;

	ReturnToOldFlowCallback(PayHub paramPayActivity) {
		this.payActivity = paramPayActivity;
	}

	// 回到老流程：重新检查账户后批价
	@Override
	public final void onCallBack(int paramInt, String paramString) {
		// 预读成功: 先展示预读的商品与支付方式, 后台批价
		if (paramInt == 34950 && PreGettingDataTask.getInstance().showMainDialog(payActivity.waresId, payActivity.activity)) {
			PreGettingDataTask.getInstance().startPrePay();
			return;
		}
		Logger.info("走回老流程");
		PreGettingDataTask.pPayStatus = PGettingDataPayStatus.STATUS_PAY_INIT;

		// The returned name sets userName, loginName and PreGettingDataTask's name; hasUser is
		// true only for a non-empty name, and pricing reruns with true and an empty flag array.
		this.payActivity.checkAccountAndPricing(payActivity.activity,payActivity.appId,new UserNameCallback(){

			@Override
			public void onUserName(String paramString) {
				//重新批价
				payActivity.userName = paramString;
				Logger.info("回调账户的账号名:  "+paramString);
				payActivity.hasUser = (!TextUtils.isEmpty(payActivity.userName));
				payActivity.loginName = payActivity.userName;
				PreGettingDataTask.setUserName(payActivity.userName);
				payActivity.remotePricing(true, new boolean[0]);
			}});
	}
}
