/*
 * Starts a payment through the bundled UnionPay plugin. startPay first asks the server for order
 * data through PayRequester, with a different parameter set depending on whether a token was
 * supplied. When the callback arrives, it hands the returned payData XML to the plugin's
 * SplashActivity. The activity is started for a result with a request code that encodes the token
 * case. The subclass is then notified through onPayComplete.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * 银联支付代理类
 *
 */
public abstract class HanXinPayPlugin {
    /**
     * Shared by every instance and rewritten on each startPay call: true when the token is empty
     * or null, false otherwise.
     */
    public static boolean fallbackMode = false;
    private PayHub activity;
    private String orderId;
    private String productName;
    private String token;
    private int amount;

    public HanXinPayPlugin(PayHub activity, String orderId, String productName,
                           String token, int amount, int hxPayType) {
        this.activity = activity;
        this.orderId = orderId;
        this.productName = productName;
        this.token = token;
        this.amount = amount;
        // Side effect on the shared hub: the pay type passed in is stored as the hub's lastPayType
        // when the plugin is built.
        this.activity.lastPayType = hxPayType;
    }

    /**
     * Called from the server callback right after the plugin activity has been launched, not after
     * it returns a result.
     */
    public abstract void onPayComplete();

    public final void startPay() {
        Logger.log("HanXinHandler", "handler()", "Entry Hanxin");

        ChargeParams params = new ChargeParams();
        // Without a token, the request carries chargeAmount. With a token, it carries the token
        // and the globally pending order id instead.
        if (TextUtils.isEmpty(this.token) == true) {
            fallbackMode = true;
            params.productName = this.productName;
            params.chargeAmount = this.amount;
        } else {
            fallbackMode = false;
            params.productName = this.productName;
            params.token = this.token;
            params.pendingOrderId = PayResultQuerier.pendingOrderId;
        }

        // These fields are set the same way in both branches.
        params.payAmount = this.amount;
        params.orderId = this.orderId;
        params.requestType = 12;

        new PayRequester().payShenzhoufu(this.activity, params, new PayCallback() {
            @Override
            public void onResult(Object result) {
                AccountResponse data = (AccountResponse) result;
                Logger.log("hanxinHandler", "handler()", "call  hanxin plugin");

                // The package name and UPOMP.init are set inside the callback, so they only happen
                // once the server has answered.
                Utils.setPackageName(activity.activity.getPackageName());
                UPOMP.init();

                String xml = data.payData;

                Logger.debug("xml=" + xml);
                Bundle bundle = new Bundle();
                bundle.putString("xml", xml);

                Intent it = new Intent(activity.activity, SplashActivity.class);
                it.putExtras(bundle);

                // 判断是否带token
                if (TextUtils.isEmpty(token) == true) {
                    // The request code tells the result handler which case ran: 599 for no token,
                    // 699 for the token case.
                    activity.activity.startActivityForResult(it, 599);
                } else {
                    // Only the token case records the server's order id on the hub.
                    activity.payOrderNo = data.orderId;
                    activity.activity
                            .startActivityForResult(it, 699);
                }

                onPayComplete();
            }
        });
    }

}
