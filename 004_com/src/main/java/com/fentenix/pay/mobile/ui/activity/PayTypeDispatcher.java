/*
 * Routes a payment to a handler chosen by the account's numeric pay type. dispatchPay first stores
 * the charge rate, the chosen account and the final price on the activity and records an event. It
 * then builds a callback that reads those activity fields when it runs. Most types pass that
 * callback to showPayChargeRateMsgDlg, the card types open SelectCardAmountActivity from their
 * callback, and type 7 calls handleAiBeiBi directly.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.Intent;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.report.EventReporter;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

/**
 * PAY支付方式分发模块,各种PAY支付方式的入口统一在此处,负责支付时根据用户选择的支付方式进行分发调转
 */
public final class PayTypeDispatcher {
    /**
     * This field is static and shared, so each dispatchPay call overwrites it with the rate for
     * the account chosen last.
     */
    public static int payChargeRate = 0;

    /**
     * PAY发起支付,在此完成支付方式的分发
     */
    public static void dispatchPay(final PayActivity activity, final PayAccountConfig payAccountInfo, final String tokenid) {

        activity.getRegFeeType();
        payChargeRate = activity.getPayChargeRateInt(payAccountInfo);
        activity.mCurPaytypeSchema = payAccountInfo;
        // mFinalPrice must be set here, before any callback is built, because every payment
        // callback reads it back from the activity when it runs.
        activity.mFinalPrice = activity.getFinalPricePay(payAccountInfo);
        int payType = payAccountInfo.payAccount;
        activity.mPayType = payAccountInfo.payAccount;

        // With a token id, event 1204 records the token; otherwise event 1302 records the pay type
        // as text, for example "26".
        if (tokenid != null) {
            EventReporter.getInstance(activity.mActivity).recordEvent(1204, tokenid);
        } else {
            EventReporter.getInstance(activity.mActivity).recordEvent(1302, payType + "");
        }

        // The flag is cleared on every dispatch, including for pay types that fall through to the
        // default branch.
        SdkMain.isCharge = false;
        switch (payType) {
            case 1:
                StatisticsReporter.reportEvent("cashier_click_alipay", null);
                activity.showPayChargeRateMsgDlg(new AlipayCallBack(activity), payAccountInfo);
                break;
            // Types 2 and 8 differ only in the event name they report; both open the card amount
            // screen with the account config and flag 1.
            case 2:
                StatisticsReporter.reportEvent("cashier_click_mobilecardspay", null);
                activity.showPayChargeRateMsgDlg(new ICallBack() {
                    @Override
                    public void onCallBack() {
                        Intent intent = new Intent();
                        intent.setClass(activity.mActivity, SelectCardAmountActivity.class);
                        intent.putExtra("TYPE_SCHEMA", payAccountInfo);
                        intent.putExtra("MARK_PAY_OR_CHARGE", 1);
                        activity.mActivity.startActivity(intent);
                    }
                }, payAccountInfo);
                break;
            case 8:
                StatisticsReporter.reportEvent("cashier_click_gamecardspay", null);
                activity.showPayChargeRateMsgDlg(new ICallBack() {

                    @Override
                    public void onCallBack() {
                        Intent intent = new Intent();
                        intent.setClass(activity.mActivity, SelectCardAmountActivity.class);
                        intent.putExtra("TYPE_SCHEMA", payAccountInfo);
                        intent.putExtra("MARK_PAY_OR_CHARGE", 1); // 标识是支付还是充值
                        activity.mActivity.startActivity(intent);
                    }
                }, payAccountInfo);
                break;
            case 9:
                StatisticsReporter.reportEvent("cashier_click_tenpay", null);
                activity.showPayChargeRateMsgDlg(new TenpayCallBack(activity), payAccountInfo);
                break;
            case 16:
                StatisticsReporter.reportEvent("cashier_click_creditcardpay", null);
                activity.showPayChargeRateMsgDlg(new CreditCardPayCallBack(activity), payAccountInfo);
                break;
            // Type 7 skips the charge-rate dialog and goes straight to handleAiBeiBi.
            case 7:
                StatisticsReporter.reportEvent("cashier_click_appchinapay", null);
                activity.handleAiBeiBi(true);
                break;
            case 26:
                StatisticsReporter.reportEvent("cashier_click_bankcardpay", null);
                activity.showPayChargeRateMsgDlg(new BankCardPayCallBack(activity), payAccountInfo);
                break;
            case 115:
                StatisticsReporter.reportEvent("cashier_click_wechatpay_now", null);
                activity.showPayChargeRateMsgDlg(new WechatPayCallBack(activity), payAccountInfo);
                break;
            // An unknown type does nothing more here, but the activity fields and the event above
            // have already been set.
            default:
                break;
        }
    }
}
