/*
 * Serializable value object describing one fee: id, url, tip, type, price, count and unit as
 * public fields. It offers plain getters, a second set of getters that expose the same fields
 * under other names, and a toString that prints all seven.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

public final class FeeInfo implements Serializable {

	public final String getFeeId() {
        return this.feeId;
    }

    public final String getFeeTip() {
        return feeTip;
    }

    public final int getFeeType() {
        return this.feeType;
    }

    public final int getPrice() {
        return this.price;
    }

    public final String toString() {
        return new StringBuilder().append("FeeID:").append(this.feeId).append(" FeeUrl:")
                .append(this.feeUrl).append(" FeeTip:").append(this.feeTip).append(" FeeType:")
                .append(this.feeType).append(" Price:").append(this.price).append(" Count:")
                .append(this.count).append(" Unit:").append(this.unit).toString();
    }

    /** 支付编码ID */
    public String feeId;
    /** 支付编码URL */
    public String feeUrl;
    /** 支付提示 */
    public String feeTip;
    /** 交易类型 */
    public int feeType;
    /** 支付价格 */
    public int price;
    /** 数量 */
    public int count;
    /** 单位 */
    public int unit;

    // The names the 002 cashier reads the same fields by.
    public final int getFeeControlType() {
        // Returns feeType under another name, so changing the field changes what both getters
        // report.
        return this.feeType;
    }

    /** The pay type a payment order carries: the fee's id. */
    public final String getPayType() {
        return this.feeId;
    }

    public final int getBasePrice() {
        return this.price;
    }

    public final int getUnitType() {
        return this.unit;
    }

    public final String getFeeDesc() {
        return this.feeTip;
    }

    /**
     * Returns feeId, the same value as getFeeId and getPayType.
     */
    public final String getFeeInfo() {
        return this.feeId;
    }
}
