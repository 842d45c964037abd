/*
 * Serializable holder of one payment method's amount limits, with a description and remark;
 * toString appends limitDesc right after the description and leaves out remark.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

/**
 * 支付方式限额
 */
public final class PayAccountLimit implements Serializable {
	/**
	 * 支付方式
	 */
	public int payAccount;
	/**
	 * 支付方式描叙
	 */
	public String payAccountDesc;
	public String limitDesc;
	/**
	 * 支付方式上限
	 */
	public int upperLimit;
	/**
	 * 支付方式下限
	 */
	public int lowerLimit;
	public String remark;

	@Override
	public final String toString() {
		return "PayAccount:" + this.payAccount + " " + "PayAccountDesc:" + this.payAccountDesc + "" + this.limitDesc + " " + "upperlimit:" + this.upperLimit + " " + "lowerlimit:" + this.lowerLimit;
	}
}
