package com.fentenix.pay.mobile.model;

import java.io.Serializable;

/**
 * A notice of the pricing reply, shown in the cashier's scrolling tip.
 */
public class PricingMessage implements Serializable {
	public String content;
}
