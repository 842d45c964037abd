package com.fentenix.mpay.ifmgr;

/**
 * The host's pay result callback: resultCode 1001 paid (with the result's sign and info),
 * 1002 failed, 1003 cancelled, 1004 pending.
 */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signValue, String resultInfo);
}
