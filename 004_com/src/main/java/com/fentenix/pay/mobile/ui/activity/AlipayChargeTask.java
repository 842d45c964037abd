/*
 * Passes an Alipay charge to AbstractAliPay's constructor with the activity, the order, a false
 * flag, the amount as paySN and the transaction and fee ids, and keeps the callback that created
 * it as owner.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.AbstractAliPay;
import com.fentenix.pay.mobile.iapppaysecservice.config.ChargeOrder;

/**
 * 支付宝支付的逻辑实现类
 */
final class AlipayChargeTask extends AbstractAliPay {
    private final AlipayCallBack owner;

    AlipayChargeTask(AlipayCallBack owner, PayActivity activity, ChargeOrder order, int paySN, String transID, String feeids) {
        super(activity, order, false, paySN, transID, feeids);
        this.owner = owner;
    }
}
