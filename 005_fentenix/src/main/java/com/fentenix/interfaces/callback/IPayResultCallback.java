/*
 * Receives each payment's result code with its signvalue and resultInfo strings.
 */
package com.fentenix.interfaces.callback;

/** 支付结果回调（应用实现） */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
