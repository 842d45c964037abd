/*
 * Holds one top-up method from a reply: its account code and description, fee rate, and upper and
 * lower int limits.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

/**
 * 充值方式应答 ChargeTypeList 中的一种充值方式
 */
public final class ChargeTypeItem implements Serializable {

	public int payAccount;
	public String payAccountDesc;
	/** 充值比率 */
	public String feeRate;
	public int upperLimit;
	public int lowerLimit;
	public String payAccountInfo;
}
