/*
 * Like OneKeyPayment, only a constructor; all behaviour comes from AbstractPayment.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

/**
 * 商户已签名订单的钱包支付。
 */
public final class SingedPayment extends AbstractPayment {

    public SingedPayment(Context context, PayOrder payOrder) {
        super(context, payOrder);
    }
}
