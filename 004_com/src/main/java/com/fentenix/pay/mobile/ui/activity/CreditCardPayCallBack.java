/*
 * When called back, starts a CreditCardPayRunner through pay() with the wares name and description
 * joined by a space, the transaction id, the fee id and the final price, all read from the
 * activity at call time.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/**
 * 信用卡支付的逻辑实现类
 */
final class CreditCardPayCallBack implements ICallBack {

    private final PayActivity activity;

    CreditCardPayCallBack(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        new CreditCardPayRunner(this, activity, activity.mPricingMessageResponse.getWaresName() + " " + activity.mPricingMessageResponse.getWaresDesc(), activity.mPricingMessageResponse.getTransId(), activity.mFeeinfoSchema.getFeeId(),
                activity.mFinalPrice).pay();
    }
}
