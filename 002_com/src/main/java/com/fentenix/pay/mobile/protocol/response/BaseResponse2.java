package com.fentenix.pay.mobile.protocol.response;

/**
 * A reply of the cashier protocol. Each reply type is CommandID | 0x8000 of its request; this
 * class serves the requests whose reply carries no body of its own.
 */
public class BaseResponse2 extends BaseResponse {
}
