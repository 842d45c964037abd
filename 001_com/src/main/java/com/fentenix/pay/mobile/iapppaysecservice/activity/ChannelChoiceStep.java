/*
 * QueryCallback that dispatchPay passes to confirmCharge for pay types 1 and 20; onComplete hands
 * a channel to PayDispatcher.dispatchAlipay for the PayHub in activity.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.Html;
import android.text.Spanned;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayInstallChecker;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialogBuilder;

/**
 * Picks the Alipay channel. For alipayFlags 21 (types 1 and 20 both offered) it uses the client
 * if installed and otherwise asks the user; any other value passes straight through.
 */
final class ChannelChoiceStep implements QueryCallback {
    /**
     * PayHub whose alipayFlags picks the branch and which the dialog listeners reach as
     * owner.activity.
     */
    final PayHub activity;

    ChannelChoiceStep(PayHub activity) {
        this.activity = activity;
    }

    public final void onComplete() {
        if (this.activity.alipayFlags == 21) {
            // The installed check looks for the Alipay client package; when it is found, no dialog
            // is shown and channel 1 is used directly.
            if (!AlipayInstallChecker.isAppInstalled(this.activity.activity, "com.alipay.android.app")) {
                Spanned clientLabel = Html
                        .fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端支付</big></font><br><font color=\"#cc6600\"><small>点击安装支付宝安全支付服务后支付</small></font>");
                Spanned webLabel = Html
                        .fromHtml("<font color=\"#cc6600\" ><big>支付宝网页支付</big></font><br><font color=\"#cc6600\"><small>直接进入网页支付</small></font>");
                // Each button starts the payment through its own listener: the positive button
                // uses channel 1 and the negative button uses channel 20.
                new PayDialogBuilder(this.activity.activity)
                        .setMessage("选择支付方式")
                        .setCancelable()
                        .setPositiveButton(clientLabel,
                                new AlipayClientListener(this))
                        .setNegativeButton(webLabel, new AlipayWebListener(this))
                        .show();
                return;
            }
            PayDispatcher.dispatchAlipay(this.activity, 1);
            return;
        }
        // Any flag value other than 21 is passed unchanged as the channel; for example,
        // alipayFlags 20 starts the web channel without asking.
        PayDispatcher.dispatchAlipay(this.activity, this.activity.alipayFlags);
    }
}
