/*
 * When called back, starts a WechatPayRunner with the wares name and description joined by a
 * space, the transaction id, the fee id and the final price, all read from the activity at call
 * time.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/**
 * 微信支付 逻辑实现类
 */
final class WechatPayCallBack implements ICallBack {

    private final PayActivity activity;
    WechatPayCallBack(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        new WechatPayRunner(this, activity, activity.mPricingMessageResponse.getWaresName() + " " + activity.mPricingMessageResponse.getWaresDesc(),
                activity.mPricingMessageResponse.getTransId(), activity.mFeeinfoSchema.getFeeId(), activity.mFinalPrice).startPay();
    }
}
