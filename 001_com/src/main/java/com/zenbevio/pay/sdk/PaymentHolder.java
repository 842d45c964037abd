/*
 * Only wraps the payment in a final field; nothing else is stored.
 */
package com.zenbevio.pay.sdk;

/**
 * 让短信与支付任务回到发起它们的支付，使用其回调。
 */
final class PaymentHolder {

    final AbstractPayment payment;

    PaymentHolder(AbstractPayment payment) {
        this.payment = payment;
    }
}
