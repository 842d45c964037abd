/*
 * WeChat payment runner built on WechatPayHandler: it forwards the order fields with 0 as the
 * final constructor argument, keeps a WechatPayCallBack, and does nothing in onPayFinished.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.wechatpay.WechatPayHandler;

final class WechatPayRunner extends WechatPayHandler {

	final WechatPayCallBack callBack;

	WechatPayRunner(WechatPayCallBack callBack, PayActivity context,String desc,
			String orderId, String transId, int fee) {
		super(context, desc, orderId, transId, fee, 0);
		this.callBack = callBack;
	}

	@Override
	public void onPayFinished() {
	}
}
