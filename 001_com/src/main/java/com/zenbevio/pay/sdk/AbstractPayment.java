/*
 * Holds the context, order, token and callback of one payment. init starts an InitTask on this
 * instance. getPaymentHandler wraps this instance in a new PaymentHandler, which reads mContext,
 * mPayOrder and mToken each time sendSms or pay is called.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

/**
 * 一次钱包支付：init 向钱包服务初始化订单，成功后经 PaymentHandler 发送验证码与支付，结果回到 mCallBack。
 */
public abstract class AbstractPayment {

    final Context mContext;
    final PayOrder mPayOrder;
    String mToken;
    PaymentCallBack mCallBack;

    protected AbstractPayment(Context context, PayOrder payOrder) {
        this.mContext = context;
        this.mPayOrder = payOrder;
    }

    public void setCallBack(PaymentCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void init() {
        new InitTask(this, mContext, mPayOrder).execute();
    }

    PaymentHandler getPaymentHandler() {
        return new PaymentHandler(this);
    }

    /** 初始化应答的 mod_passwd 为 "0" 时支付无需短信验证码，其余都需要。 */
    boolean needSendSms(String modPasswd) {
        // A null modPasswd does not equal "0", so it also counts as needing an SMS code.
        return !"0".equals(modPasswd);
    }
}
