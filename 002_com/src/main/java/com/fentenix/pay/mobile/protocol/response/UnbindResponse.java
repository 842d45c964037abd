package com.fentenix.pay.mobile.protocol.response;

/**
 * 支付结果上报应答。
 */
public class UnbindResponse extends BaseResponse2 {
}
