/*
 * Stand-in for the UnionPay UPOMP plug-in's pay callback type (the plug-in is not shipped); the
 * SDK's code only stores one.
 */
package com.unionpay.upomp.bypay.other;

public interface PayCallback {
}
