/*
 * When called back, starts a BankCardPayRunner with the wares name and description joined by a
 * space, the transaction id, the fee id and the final price, all read from the activity at call
 * time.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/**
 * 网银支付的逻辑实现类
 */
final class BankCardPayCallBack implements ICallBack {

    private final PayActivity activity;

    BankCardPayCallBack(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        new BankCardPayRunner(this, activity, activity.mPricingMessageResponse.getWaresName() + " " + activity.mPricingMessageResponse.getWaresDesc(),
                activity.mPricingMessageResponse.getTransId(), activity.mFeeinfoSchema.getFeeId(), activity.mFinalPrice).startPay();
    }
}
