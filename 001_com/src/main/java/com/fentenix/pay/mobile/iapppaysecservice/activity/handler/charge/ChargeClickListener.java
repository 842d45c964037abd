/*
 * Handles a tap on the charge page's pay button. It first stops on an empty custom amount. It then
 * needs either a grid denomination or a custom amount that passes the owner's validateAmount,
 * which also sets finalAmount. With a network connection it branches on the owner's chargeType: 1
 * and 2 pay through Alipay or Tenpay, and 3 and 4 start charge tasks with finalAmount and
 * denoValue. All the state it reads belongs to the owning ChargeViewHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.openid.OpenIdSTask;
import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayInstallChecker;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;
import com.gardatec.android.service.TenpayServiceHelper;

final class ChargeClickListener implements View.OnClickListener {
    /**
     * Handler whose selection, amounts, charge type and page this listener reads, and whose
     * chargeByAlipay and chargeByTenpay it calls.
     */
    final ChargeViewHandler owner;

    ChargeClickListener(ChargeViewHandler layout) {
        owner = layout;
    }

    public final void onClick(View view) {
        // otherDenoSelected becomes true once the custom-amount field gains focus, so an empty
        // field here means no amount was given; the tap ends with a toast before any validation.
        if (owner.otherDenoSelected && TextUtils.isEmpty(owner.amountInput.getText())) {
            Activity activity = owner.page.activity2.activity;
            ResourceLoader.init(owner.page.activity2.activity);
            Toast.makeText(activity, ResourceLoader.getString("pay_input_amount_null_error1"), 0).show();
            return;
        }
        // selectedDeno is -1 only in custom mode; a grid pick already set finalAmount, so
        // validateAmount runs only for typed amounts, and its field clearing and toast happen only
        // then.
        if (owner.selectedDeno != -1 || owner.validateAmount(owner.amountInput)) {
            if (ToolUtils2.isNetworkConnected(owner.page.activity2.activity)) {
                // finalAmount is in fen, so a 10 yuan charge logs 1000.
                Logger.log("UserChargeHelper", "loadAliChargeView()", "final Amount(fei):" + owner.finalAmount);
                if (owner.chargeType == 1) {
                    // With flag 21 the installed-app check chooses between charging with pay type
                    // 1 at once and letting the user pick in a dialog; any other flag is passed on
                    // unchanged as the pay type.
                    if (owner.page.activity2.alipayFlags == 21) {
                        if (!AlipayInstallChecker.isAppInstalled(owner.page.activity2.activity, "com.alipay.android.app")) {
                            // Html.fromHtml gives each dialog button a large title line over a
                            // smaller hint line in the same color.
                            Spanned spanned = Html.fromHtml("<font color=\"#cc6600\" ><big>" + "支付宝客户端支付" + "</big></font><br><font color=\"#cc6600\"><small>" + "点击安装支付宝安全支付服务后支付" + "</small></font>");
                            Spanned spanned1 = Html.fromHtml("<font color=\"#cc6600\" ><big>" + "支付宝网页支付" + "</big></font><br><font color=\"#cc6600\"><small>" + "直接进入网页支付" + "</small></font>");
                            (new PayDialogBuilder(owner.page.activity2.activity)).setMessage("选择支付方式").setCancelable().setPositiveButton(spanned, new ChargeDialogClick1(this)).setNegativeButton(spanned1, new ChargeDialogClick20(this)).show();
                        } else {
                            owner.chargeByAlipay(1);
                        }
                    } else {
                        owner.chargeByAlipay(owner.page.activity2.alipayFlags);
                    }
                } else if (owner.chargeType == 2) {
                    // Same pattern as Alipay: with flag 30 an installed Tenpay service means
                    // charging with pay type 9, otherwise a choice dialog; other flags pass
                    // straight through.
                    if (owner.page.activity2.tenPayFlags == 30) {
                        if (!(new TenpayServiceHelper(owner.page.activity2.activity)).isTenpayServiceInstalled()) {
                            Spanned spanned2 = Html.fromHtml("<font color=\"#cc6600\" ><big>" + "财付通客户端支付" + "</big></font><br><font color=\"#cc6600\"><small>" + "点击安装财付通安全支付服务后支付" + "</small></font>");
                            Spanned spanned3 = Html.fromHtml("<font color=\"#cc6600\" ><big>" + "财付通网页支付" + "</big></font><br><font color=\"#cc6600\"><small>" + "直接进入网页支付" + "</small></font>");
                            (new PayDialogBuilder(owner.page.activity2.activity)).setMessage("选择支付方式").setCancelable().setPositiveButton(spanned2, new ChargeDialogClick9(this)).setNegativeButton(spanned3, new ChargeDialogClick21(this)).show();
                        } else {
                            owner.chargeByTenpay(9);
                        }
                    } else {
                        owner.chargeByTenpay(owner.page.activity2.tenPayFlags);
                    }
                } else if (owner.chargeType == 3) {
                    // Type 3 passes the user name and OpenIdSTask.userId; type 4 below passes the
                    // payInfo account id instead and calls start rather than startPay.
                    String s2 = owner.page.activity2.userName;
                    (new HanXinChargeTask(this, owner.page.activity2, s2, OpenIdSTask.userId, owner.finalAmount, owner.denoValue)).startPay();
                } else if (owner.chargeType == 4) {
                    String s3 = owner.page.activity2.userName;
                    (new AliChargeTask(this, owner.page.activity2, s3, owner.page.activity2.payInfo.getAccountId(), owner.finalAmount, owner.denoValue)).start();
                }
            } else if (!owner.page.activity2.activity.isFinishing()) {
                SureDialog sureDialog = new SureDialog(owner.page.activity2.activity);
                // ResourceLoader.init comes before every getString in this code, using the current
                // activity.
                ResourceLoader.init(owner.page.activity2.activity);
                sureDialog.setMessage(ResourceLoader.getString("pay_network_unconnent")).setNotCancelable().setSureListener(new CloseDialogClick(this)).show();
            }
        }
    }



}
