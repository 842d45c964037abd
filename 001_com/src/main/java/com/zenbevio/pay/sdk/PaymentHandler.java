/*
 * Each call starts a new task from the payment's current fields, so repeated calls send repeated
 * requests.
 */
package com.zenbevio.pay.sdk;

import com.zenbevio.pay.sdk.model.CardInfo;

/**
 * 初始化成功后交给调用方：向预留手机发送验证码，或用卡信息与验证码发起支付。
 */
public final class PaymentHandler {

    private final PaymentHolder holder;

    PaymentHandler(AbstractPayment payment) {
        this.holder = new PaymentHolder(payment);
    }

    public void sendSms(String mobile, String shortCardNo) {
        AbstractPayment payment = holder.payment;
        // mToken is read at the moment of the call, so a call made before the token is set passes
        // null.
        new SendSmsTask(holder, payment.mContext, payment.mPayOrder, payment.mToken, mobile, shortCardNo).execute();
    }

    public void pay(CardInfo cardInfo, String verifyCode) {
        AbstractPayment payment = holder.payment;
        new PayTask(holder, payment.mContext, payment.mPayOrder, payment.mToken, cardInfo, verifyCode).execute();
    }
}
