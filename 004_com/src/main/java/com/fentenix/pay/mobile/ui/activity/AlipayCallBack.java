/*
 * Starts an Alipay charge for the current purchase when the pay activity fires this callback. It
 * reads the ware details, final price and fee data from the activity, fills a ChargeOrder, and
 * hands everything to an AlipayChargeTask.
 */
package com.fentenix.pay.mobile.ui.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.config.ChargeOrder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

/**
 * 支付宝支付的逻辑实现类
 */
final class AlipayCallBack implements ICallBack {

    private final PayActivity activity;

    AlipayCallBack(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        ChargeOrder order = new ChargeOrder();
        order.subject = activity.mPricingMessageResponse.getWaresName();
        order.body = activity.mPricingMessageResponse.getWaresDesc();
        // Locale.US keeps a dot as the decimal separator, and dividing by 100.0 gives two
        // decimals, so 1999 becomes "19.99" and 5 becomes "0.05".
        order.price = String.format(java.util.Locale.US, "%2.2f", activity.mFinalPrice / 100.0);
        // The transaction id and fee id are joined with no separator.
        order.externInfo = activity.mPricingMessageResponse.getTransId() + activity.mFeeinfoSchema.getFeeId();
        LogUtil.debug("ext " + order.externInfo);
        // Passes this callback, the raw mFinalPrice and the separate ids as well as the order,
        // then starts the payment at once.
        new AlipayChargeTask(this, activity, order, activity.mFinalPrice, activity.mPricingMessageResponse.getTransId(), activity.mFeeinfoSchema.getFeeId()).startPay();
    }

}
