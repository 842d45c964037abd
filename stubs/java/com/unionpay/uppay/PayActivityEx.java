/*
 * Stand-in for the UnionPay pay plug-in's Activity under the name 003's UnionPay order hands its tn
 * to (the plug-in is not shipped): the UnionPay plug-in com.unionpay.uppay.PayActivity, with its
 * pages and the engine stand-in.
 */
package com.unionpay.uppay;

public class PayActivityEx extends PayActivity {
}
