/*
 * Stand-in for the UnionPay UPOMP plug-in's background task type (the plug-in is not shipped):
 * a task its executor runs.
 */
package com.unionpay.upomp.bypay.other;

public interface PayTask2 extends Runnable {
}
