/*
 * Forwards the outcome of a payment-result query to the processor's handler as what 3: arg1 0 on
 * success and arg1 1 on failure. The failure retcode is not passed on.
 */
package com.fentenix.oneclickpay;

import com.fentenix.fastpay.task.llpay.query.PayResultCallback;

final class OneClickPayCallback implements PayResultCallback {

	final OneClickPayProcessor processor;

	OneClickPayCallback(OneClickPayProcessor processor) {
		this.processor = processor;
	}

	@Override
	public final void onSuccess() {
		 processor.handler.sendMessage(processor.handler.obtainMessage(3,
					0, 0));
	}

	@Override
	public final void onFailure(String retcode) {// 错误码
		new StringBuilder("连连未绑卡支付，查询支付结果失败:").append(retcode).toString();
		processor.handler.sendMessage(processor.handler.obtainMessage(3,
				1, 0));
	}
}
