/*
 * Outcomes a Zenbevio payment reports to its caller: success with the order id, a failure before
 * or during payment with a message, or a user cancel.
 */
package com.fentenix.fastpay.task.plugin.zenbevio;

public interface ZenbevioPayCallback {
	
	public void onSuccess(String orderId);

	public void onInitFailed(String errorMsg);
	
	public void onPayFailed(String errorMsg);
	
	public void onCancel();

}
