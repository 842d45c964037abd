package com.fentenix.pay.mobile.iapppaysecservice.payplugin.onekey;

import android.text.TextUtils;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 一键支付（类型 15）：以绑定卡的支付账户下单，再把服务器的订单交给一键支付。
 * 结果 (null, null) 表示已支付，否则是失败信息与订单号。充值时 chargeAmount 为充值面额。
 */
public abstract class OneKeyPayTask {
    private final PayHub activity;
    private final String subject;
    private final String transId;
    private final String payAccount;
    private final int amount;
    private final int chargeAmount;

    public OneKeyPayTask(PayHub activity, String subject, String transId, String payAccount, int amount,
            int chargeAmount) {
        this.activity = activity;
        this.subject = subject;
        this.transId = transId;
        this.payAccount = payAccount;
        this.amount = amount;
        this.chargeAmount = chargeAmount;
    }

    /** 支付的结果；充值页的任务改写 onChargeResult。 */
    public void onPayResult(String result, String orderId) {
        onChargeResult(result, orderId);
    }

    public void onChargeResult(String result, String orderId) {
    }

    public final void start() {
        ChargeParams params = new ChargeParams();
        params.requestType = 15;
        params.subject = subject;
        params.orderId = transId;
        params.token = payAccount;
        params.payAmount = amount;
        params.chargeAmount = chargeAmount;
        params.pendingOrderId = PayResultQuerier.pendingOrderId;
        new PayRequester().payShenzhoufu(activity, params, new PayCallback() {
            public void onResult(Object result) {
                final AccountResponse response = (AccountResponse) result;
                String order = TextUtils.isEmpty(response.payData) ? response.orderId : response.payData;
                Logger.log("OneKeyPayTask", "start()", "one-click order " + order);
                new PayUtil().pay(activity.activity, order, new IPayCallBack() {
                    public void paysucess() {
                        onPayResult(null, null);
                    }

                    public void payfailed(int code, String message) {
                        onPayResult(message, response.orderId);
                    }

                    public void paycancel() {
                        onPayResult("cancel", response.orderId);
                    }
                });
            }
        });
    }
}
