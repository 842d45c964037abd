/*
 * Adds nothing to AbstractPayment; its flow differs only by the PayOrder passed in.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

/**
 * 已绑定银行卡的一键支付：与 SingedPayment 同一流程，订单带着绑卡协议号。
 */
public final class OneKeyPayment extends AbstractPayment {

    public OneKeyPayment(Context context, PayOrder payOrder) {
        super(context, payOrder);
    }
}
