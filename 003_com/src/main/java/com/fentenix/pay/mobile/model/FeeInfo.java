/*
 * Serializable holder for one fee item: its id, tip text, type, price, count, unit and URL.
 * Getters cover only id, tip, type and price. toString joins all seven as labelled pairs, printing
 * null for unset strings.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

@SuppressWarnings({"unused", "serial"})
public final class FeeInfo implements Serializable {
    public String feeId;
    public String feeTip;
    public int feeType;
    public int price;
    public int count;
    public int unit;
    public String feeUrl;

    public final String getFeeId() {
        return feeId;
    }

    public final String getFeeTip() {
        return feeTip;
    }

    public final int getFeeType() {
        return feeType;
    }

    public final int getPrice() {
        return price;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("FeeID:").append(feeId).append(" FeeUrl:").append(feeUrl).append(" FeeTip:").append(feeTip).append(" FeeType:").append(
                feeType).append(" Price:").append(price).append(" Count:").append(count).append(" Unit:").append(unit).toString();
    }

}
