/*
 * QueryCallback that dispatchPay passes to confirmCharge for pay types 9 and 21; onComplete hands
 * a charge type to PayDispatcher.dispatchTenpay for the PayHub in activity.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.Html;
import android.text.Spanned;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialogBuilder;
import com.fentenix.pay.mobile.data.PayType;
import com.gardatec.android.service.TenpayServiceHelper;

/**
 * Picks the Tenpay charge type. For tenPayFlags 30 (types 9 and 21 both offered) it uses the
 * client service if installed and otherwise asks; any other value uses the pay type's own id.
 */
final class TenpayChoiceStep implements QueryCallback {
    final PayHub activity;
    final PayType payType;

    TenpayChoiceStep(PayHub activity, PayType payType) {
        this.activity = activity;
        this.payType = payType;
    }

    public final void onComplete() {
        if (this.activity.tenPayFlags == 30) {
            // The helper is built on the PayHub's activity only to check whether the Tenpay
            // service is installed.
            TenpayServiceHelper helper = new TenpayServiceHelper(
                    this.activity.activity);
            if (!helper.isTenpayServiceInstalled()) {
                Spanned clientLabel = Html
                        .fromHtml("<font color=\"#cc6600\" ><big>财付通客户端支付</big></font><br><font color=\"#cc6600\"><small>点击安装财付通安全支付服务后支付</small></font>");
                Spanned webLabel = Html
                        .fromHtml("<font color=\"#cc6600\" ><big>财付通网页支付</big></font><br><font color=\"#cc6600\"><small>直接进入网页支付</small></font>");
                // Each button starts the payment through its own listener: the positive button
                // uses type 9 and the negative button uses type 21.
                new PayDialogBuilder(this.activity.activity)
                        .setMessage("选择支付方式")
                        .setCancelable()
                        .setPositiveButton(clientLabel,
                                new TenpayClientListener(this))
                        .setNegativeButton(webLabel, new TenpayWebListener(this))
                        .show();
                return;
            }
            // When the service is installed, no dialog is shown and type 9 is used directly.
            PayDispatcher.dispatchTenpay(this.activity, 9);
            return;
        }
        // Unlike the Alipay step, which passes its flag value on, this uses the pay type's own id;
        // for example, flags 0 with payAccount 21 start type 21.
        PayDispatcher.dispatchTenpay(this.activity, this.payType.payAccount);
    }
}
