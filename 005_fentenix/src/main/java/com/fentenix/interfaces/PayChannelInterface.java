/*
 * A channel starts payment for orderBean from activity and reports each outcome through callback.
 */
package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;

/** 支付通道插件 */
public interface PayChannelInterface {

	void startPay(OrderBean orderBean, PayCallback callback, Activity activity);
}
