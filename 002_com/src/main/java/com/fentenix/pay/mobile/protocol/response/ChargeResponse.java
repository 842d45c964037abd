package com.fentenix.pay.mobile.protocol.response;

/**
 * 充值应答。
 */
public class ChargeResponse extends BaseResponse2 {
}
