/*
 * Static state shared across threads through volatile fields; startCardPay writes orderId here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

public final class PluginState {
	public static volatile int statusCode;
	public static volatile String orderId;
	public static volatile boolean isProcessing;
}
