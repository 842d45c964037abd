package com.fentenix.pay.api.android;

/**
 * 支付结果的定义
 *
 */
public interface PayResult {
    /** 支付成功 */
    int PAY_SUCCESS = 1001;

    /** 支付失败 */
    int PAY_FAIL = 1002;

    /** 支付取消 */
    int PAY_CANCEL = 1003;
}
