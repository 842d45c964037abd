/*
 * Serializable record of a payment account code with its fee rate, limits, description and remark.
 * toString prints every field except remark.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

@SuppressWarnings({"unused", "serial"})
public final class PayAccount implements Serializable {
    public int payAccount;
    public String feeRate;
    public int upperLimit;
    public int lowerLimit;
    public String payAccountDesc;
    public String remark;

    @Override
    public final String toString() {
        return new StringBuilder().append("PayAccount:").append(payAccount).append(" PayAccountDesc:").append(payAccountDesc).append(" FeeRate:").append(feeRate)
                .append(" upperlimit:").append(upperLimit).append(" lowerlimit:").append(lowerLimit).toString();
    }

}
