package com.fentenix.pay.mobile.iapppaysecservice.payplugin.weixin;

/**
 * What the WeChat pay callback screen needs from the pay that started it: the app id WeChat
 * answers for, and the transaction whose result it queries.
 */
public final class WXPayConfig {
	public static String appId;
	public static String payTransId;

	private WXPayConfig() {
	}
}
