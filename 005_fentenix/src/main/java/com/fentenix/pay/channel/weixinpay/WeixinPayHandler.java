/*
 * Entry point for this payment route. startPay keeps the caller's callback in the static
 * mCallback, which WeixinWapPayActivity later reads to report every outcome, then starts that
 * activity with the order as a serializable extra keyed by TAG. startPay must therefore run before
 * the activity needs the callback.
 */
package com.fentenix.pay.channel.weixinpay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.utils.Logger;

public class WeixinPayHandler implements PayChannelInterface {

	private Activity activity;
	public static final String TAG = WeixinPayHandler.class.getSimpleName();
	private OrderBean order;
	public static PayCallback mCallback;

	@Override
	public void startPay(OrderBean orderBean, PayCallback callback,
			Activity activity) {
		this.activity = activity;
		mCallback = callback;
        order=orderBean;
        Logger.info( " -------------微信wap支付 start ");
        Intent it = new Intent();
        it.putExtra(TAG, order);
        it.setClass(this.activity,
                WeixinWapPayActivity.class);
        this.activity.startActivity(it);

	}
}
