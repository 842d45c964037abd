/*
 * Bridges a UnionPay payment to the shared callback in UpPayHandler.mCallback. onCreate reads the
 * PayInfoBean that UpPayHandler put in the intent and hands its pay parameter to the UnionPay
 * assistant. The outcome is read in onActivityResult from the pay_result extra, reported as a
 * statistics event and mapped to a success, fail, cancel or gateway-error callback, and the
 * activity then finishes.
 */
package com.fentenix.pay.channel.unionpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.pay.channel.uppay.UpPayHandler;
import com.fentenix.utils.StatisticsUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

public class UpPayResultActivity extends BaseActivity {

	/**
	 * Set in onCreate from the launching intent; onActivityResult reads its order id, fee id and
	 * view schema.
	 */
	private PayInfoBean payInfo;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (UpPayHandler.mCallback != null) {
			// A missing intent, missing extras or empty pay_result all count as a gateway error,
			// and no statistics event is sent.
			if (data == null || data.getExtras() == null || TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
				UpPayHandler.mCallback
						.onPayFail(payInfo.getOrderID(), UpPayHandler.HANDLER_MSG_ID, "支付网关异常", payInfo.getView_Schema());
			} else {
				String resultStr = data.getExtras().getString("pay_result");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", resultStr);
				// An empty fee id labels the event as a recharge, otherwise as a purchase.
				if (TextUtils.isEmpty(payInfo.getFeeID())) {//充值
					map.put("PayType", "充值");
				} else {//支付
					map.put("PayType", "支付");
				}
				StatisticsUtil.reportEvent("cupay_return_code", map);
				// Any string other than success, fail or cancel also falls through to the
				// gateway-error failure.
				if ("success".equals(resultStr)) {
					UpPayHandler.mCallback.onPaySuccess(payInfo.getOrderID(), payInfo.getView_Schema());
				} else if ("fail".equals(resultStr)) {
					UpPayHandler.mCallback
							.onPayFail(payInfo.getOrderID(), UpPayHandler.HANDLER_MSG_ID, "fail", payInfo.getView_Schema());
				} else if ("cancel".equals(resultStr)) {
					UpPayHandler.mCallback.onPayCancel(-101);
				} else {
					UpPayHandler.mCallback.onPayFail(payInfo.getOrderID(), UpPayHandler.HANDLER_MSG_ID, "支付网关异常",
							payInfo.getView_Schema());
				}
			}
		}

		// Runs whether or not a callback is set, so the activity always closes after the result
		// arrives.
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payInfo = (PayInfoBean) getIntent().getSerializableExtra(UpPayHandler.TAG);
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, payInfo.getPayParam(), UpPayHandler.UPPAY_MODEL);
	}
}
