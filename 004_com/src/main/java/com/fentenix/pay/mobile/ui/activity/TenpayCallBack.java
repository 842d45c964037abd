/*
 * When called back, fills an ExchangePayRequest from the pay activity's final price, wares text,
 * fee id and transaction id, and hands it to a TenpayChargeTask to start the payment.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.request.ExchangePayRequest;

/**
 * 财付通支付的逻辑实现类
 */
final class TenpayCallBack implements ICallBack {

    private final PayActivity activity;

    TenpayCallBack(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        ExchangePayRequest request = new ExchangePayRequest();
        request.fee = activity.mFinalPrice;
        // The value 9 matches the Tenpay case in PayTypeDispatcher.
        request.payAccount = 9;
        // The previous transaction id comes from the shared static PayResultQuerier.errorMessage.
        request.oldPayTransId = PayResultQuerier.errorMessage;
        request.orderDesc = activity.mPricingMessageResponse.waresName + " " + activity.mPricingMessageResponse.waresDesc;
        request.feeId = activity.mFeeinfoSchema.getFeeId();
        request.transId = activity.mPricingMessageResponse.getTransId();
        new TenpayChargeTask(this,activity,request).startPay();
    }

}
