package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * What a pay channel plug-in hands back to PluginLauncher (message 9999): the order, the
 * outcome (1001 paid, 1002 failed, 1003 cancelled, 10031 cancelled on the WAP page), whether the
 * server must be asked for the final result, and whether the pay was a top-up.
 */
public final class PayResult {
	public int status;
	public String orderId;
	public boolean isPaySuccess;
	public boolean isVirtual;
	public int payType;
	public int payChannel;
	public String version;
	public String orderNo;
	public String userToken;
	public boolean isNewOrder;
	public int channel;
}
