/*
 * Starts a pay order through the plugin's SplashActivity. The constructor keeps the order details
 * and puts amount in the activity's chargeAmount. handler builds a PayOrderRequest and sends it
 * through PayDispatcher; the callback passes the response's payData as the "xml" extra to
 * SplashActivity via startActivityForResult. A null feeId marks a charge order: isCharge is set,
 * price goes in denomination and request code 599 is used. Otherwise feeId and the last order id
 * are sent, the response transId goes to hanxinPayTransId, and code 699 is used.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin;

import android.content.Intent;
import android.os.Bundle;

import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * @desc 调用汉信支付插件
 */
public abstract class HanxinPayHandler {
    private PayActivity activity;
    private String desc;
    private String transId;
    private String feeId;
    private int price;
    /**
     * Static, so all instances share it and it holds the kind of the most recent order until
     * handler runs again.
     */
    public static boolean isCharge = false;//记录订单是否为充值订单

    public HanxinPayHandler(PayActivity activity, final String desc, final String transId,
                           final String feeId, int price, int amount) {
        this.activity = activity;
        this.desc = desc;
        this.transId = transId;
        this.feeId = feeId;
        this.price = price;
        this.activity.chargeAmount = amount;
    }

    public void handler() {
        Logger.log("HanXinHandler", "handler()", "Entry Hanxin");
        final PayOrderRequest payRequest = new PayOrderRequest();
        if (feeId == null) {
            HanxinPayHandler.isCharge = true;
            payRequest.transId = transId;
            payRequest.denomination = price;
        } else {
            payRequest.transId = transId;
            payRequest.payType = feeId;
            payRequest.oldPayTransId = PayQueryController.lastOrderId;
            HanxinPayHandler.isCharge = false;
        }
        payRequest.extraType = price;
        payRequest.orderDesc = desc;
        // Fixed account code sent with every order from this handler.
        payRequest.payAccount = 13;
        PayDispatcher pDispatcher = new PayDispatcher();
        pDispatcher.payHandling(activity, payRequest, new PayCallback() {
            public void PCallBack(Object obj) {
                PayResponse payResp = (PayResponse) obj;
                Logger.log("hanxinHandler", "handler()", "call  hanxin plugin");
                // Set up on each callback, before the plugin activity is launched.
                Utils.setPackageName(activity.mActivity.getPackageName());
                UPOMP.init();
                String xml = payResp.payData;
                new StringBuilder("xml=").append(xml).toString();
                Bundle bundle = new Bundle();
                bundle.putString("xml", xml);
                Intent intent = new Intent(activity.mActivity, SplashActivity.class);
                intent.putExtras(bundle);
                if (feeId == null) {
                    activity.mActivity.startActivityForResult(intent, 599);
                } else {
                    activity.hanxinPayTransId = payResp.transId;
                    activity.mActivity.startActivityForResult(intent, 699);
                }
                // Called right after startActivityForResult returns, so it runs before any plugin
                // result arrives. Both arguments are always null here.
                onAfterHandler(null, null);
            }
        });
    }

    public abstract void onAfterHandler(String name, String password);
}
