package com.fentenix.oneclickpay;

/**
 * The one-click pay result, handed to {@link PayUtil#pay}'s caller.
 */
public interface IPayCallBack {

	void paysucess();

	void payfailed(int code, String message);

	void paycancel();
}
