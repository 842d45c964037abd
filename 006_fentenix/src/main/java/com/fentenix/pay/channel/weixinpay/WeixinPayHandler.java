/*
 * Starts a Weixin WAP payment by storing the PayCallback in the static mCallback and opening
 * WeixinWapPayActivity with the OrderBean under TAG. The activity places the order itself. If the
 * activity cannot be started, onOrderFail receives the order's transaction id and code 600.
 */
package com.fentenix.pay.channel.weixinpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.LogUtil;

public class WeixinPayHandler implements PayChannelInterface {
	private OrderBean orderBean;
	public static PayCallback mCallback;
	public static final String TAG = WeixinPayHandler.class.getSimpleName();

	@Override
	public void startPay(OrderBean orderBean, PayCallback payCallback, Activity activity) {

		mCallback = payCallback;
		this.orderBean = orderBean;

		LogUtil.debug( " -------------微信wap支付 start ");
		try {
			Intent intent = new Intent();
			intent.putExtra(TAG, this.orderBean);
			intent.setClass(activity, WeixinWapPayActivity.class);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			mCallback.onOrderFail(this.orderBean.getTransID(), 600, "请检测AndroidManifest清单文件", null);
		}
	}

}
