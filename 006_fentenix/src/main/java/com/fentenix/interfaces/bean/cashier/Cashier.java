/*
 * Static state of the current cashier session that openCashier fills and startPay and
 * CashierActivity read; destroy resets it.
 */
package com.fentenix.interfaces.bean.cashier;

import com.fentenix.interfaces.network.protocol.schemas.PayChannel_Schema;

/** 本次收银：交易号、计费点和可选的支付通道 */
public class Cashier {

	public static String transID;
	public static String feeID;
	/**
	 * Starts as an empty array, and destroy restores one, so CashierActivity can loop over it
	 * without a null check.
	 */
	public static PayChannel_Schema[] channels = new PayChannel_Schema[0];

	public static void destroy() {
		transID = null;
		feeID = null;
		channels = new PayChannel_Schema[0];
	}
}
