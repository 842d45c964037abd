/*
 * Passes the activity and a filled ExchangePayRequest to TenPayHandler's constructor and keeps the
 * TenpayCallBack that created it as owner.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.tenpay.TenPayHandler;
import com.fentenix.pay.mobile.request.ExchangePayRequest;

/**
 * 财付通支付的逻辑实现类
 */
final class TenpayChargeTask extends TenPayHandler {
    private final TenpayCallBack owner;

    TenpayChargeTask(TenpayCallBack owner, PayActivity activity, ExchangePayRequest request) {
        super(activity, request);
        this.owner = owner;
    }
}
