package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

public interface PayResultListener {
	/**
	 * 通知业务支付结果处理
	 * @param code
	 * 结果代码
	 * @param orderNo
	 * 已支付的定单号
	 * @param rechargeAmount
	 * 已充值的金额
	 */
	public void onPayResult(int code, String orderNo, int rechargeAmount);
}
