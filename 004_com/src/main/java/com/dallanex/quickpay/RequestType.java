package com.dallanex.quickpay;

/**
 * What DallanexActivity was started for: binding a card only (requestSign) or paying
 * (requestPayWithBind).
 */
public enum RequestType {
    SIGN, PAY
}
