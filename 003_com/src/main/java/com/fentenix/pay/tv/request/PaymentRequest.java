/*
 * Response whose type is fixed to 33043 at construction.
 */
package com.fentenix.pay.tv.request;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

public final class PaymentRequest extends BaseResponse {
    public PaymentRequest() {
        type = 33043;
    }
}
