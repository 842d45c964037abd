package com.fentenix.fastpay.task.oneclick;

/**
 * 一键支付结果接口
 */
public interface PayResultListener {

	/**
	 * 支付成功
	 */
	public void onSuccess();

	/**
	 * 支付失败
	 * 
	 * @param errmsg 失败原因
	 */
	public void onFailure(String errmsg);

	/**
	 * 支付取消
	 */
	public void onCancel();
}
