/*
 * Serializable holder for one payment method's id, name, limits, fee rate and description. It has
 * no parser, so callers set the public fields directly. feeRate is kept as a string while both
 * limits are ints.
 */
package com.fentenix.pay.mobile.data;

public final class PayAccountDetail  implements java.io.Serializable {
	/**
	 * 支付方式
	 */
	public int payAccount;
	/**
	 * 支付方式名称
	 */
	public String payAccountDesc;
	/**
	 * 交易手续费
	 */
	public String feeRate;
	/**
	 * 单次最大额度
	 */
	public int upperLimit;
	/**
	 * 单次最小额度
	 */
	public int lowerLimit;
	/**
	 * 支付方式说明
	 */
	public String payAccountInfo;
	
	
	@Override
	public final String toString(){
        
        return "PayAccount:" + payAccount 
            + " PayAccountDesc:" + payAccountDesc
            + " FeeRate:" + feeRate
            + " upperlimit:" + upperLimit
            + " lowerlimit:" + lowerLimit
            + " payAccountInfo:" + payAccountInfo
            ;
    }
	
	/**
	 * @return the payAccount
	 */
	public final int getPayAccount() {
		return payAccount;
	}
}
