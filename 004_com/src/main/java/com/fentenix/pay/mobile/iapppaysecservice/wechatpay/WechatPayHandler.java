/*
 * Follows the same flow as NowPayHandler, with payAccount 115. The request goes through
 * PayLauncher. On a PayInfoResponse it shows an error dialog, or stores payTransId and passes
 * payInfo to com.bramelio.plugin.b.a_2.a before calling onPayFinished. The activity here is a
 * static field, so every instance and every pending callback uses the activity of the most
 * recently constructed handler. The static isWechatNowMode flag is likewise shared by all
 * instances.
 */
package com.fentenix.pay.mobile.iapppaysecservice.wechatpay;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model2.PayInfoResponse;
import com.fentenix.pay.mobile.request.ExchangePayRequest;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

public abstract class WechatPayHandler {
    /**
     * 支付公共参数
     */
    private String orderNo;
    private String token;
    private String extra;
    private int payChannel;

    /**
     * 现在支付是插件支付
     */
    public static boolean isWechatNowMode = false;

    /**
     * Static: each constructor call replaces it for all instances, including callbacks still
     * pending from earlier startPay calls.
     */
    public static PayActivity activity;

    // 微信现在支付
    public WechatPayHandler(PayActivity activity, String orderNo, String token, String extra,int payChannel,int chargeAmount) {
        WechatPayHandler.activity = activity;
        this.orderNo = orderNo;
        this.token = token;
        this.extra = extra;
        this.payChannel = payChannel;
        // Written straight onto the shared activity, replacing any amount stored there before.
        WechatPayHandler.activity.chargeAmount = chargeAmount;
    }

    /**
     * Empty hook for subclasses. It is called only after a non-empty payInfo has been handed on.
     */
    public void onPayFinished() {

    }

    /**
     * 封装了启动支付的公共操作
     */
    public final void startPay() {
        /**
         * 支付窗口
         */
        ExchangePayRequest request = new ExchangePayRequest();
        // A null extra puts payChannel into denomination. Otherwise extra becomes feeId, and
        // oldPayTransId takes PayResultQuerier.errorMessage, where TenPayHandler saves its transId
        // after a non-zero status.
        if (extra == null) {
            isWechatNowMode = true;
            request.transId = token;
            request.denomination = payChannel;
        } else {
            request.transId = token;
            request.feeId = extra;
            request.oldPayTransId = PayResultQuerier.errorMessage;
            isWechatNowMode = false;
        }
        // payChannel is sent as fee in both branches.
        request.fee = payChannel;
        request.orderDesc = orderNo;
        request.payAccount = 115;

        PayLauncher launcher = new PayLauncher();
        launcher.startPay(activity, request, new PayCallback() {

            @Override
            public void PCallBack(Object obj) {
                // The callback assumes obj is a PayInfoResponse; any other type throws
                // ClassCastException.
                PayInfoResponse payInfoResp = (PayInfoResponse) obj;
                StatisticsReporter.reportEventCode("wechatpay_now_interface",payInfoResp.retCode + "");
                final String payInfo = payInfoResp.payInfo;
                LogUtil.warn("call NowWeixinPay Plugin,sn="+payInfo);
                // Null or empty payInfo shows a dialog that cannot be cancelled, and onPayFinished
                // is not called.
                if (TextUtils.isEmpty(payInfo)) {
                    String message = ResourceHelper.getInstance(activity.mActivity).getString(
                            "pay_tenpay_err_data");
                    new SingleButtonDialogBuilder(activity.mActivity)
                            .setMessage(message).setNotCancelable().show();
                } else {
                    // 现在支付
                    WechatPayHandler.activity.nowTransId = payInfoResp.payTransId;
                    // payTransId has already been stored as nowTransId on the activity.
                    // onPayFinished runs only after this call returns.
                    com.bramelio.plugin.b.a_2.a(WechatPayHandler.activity.mActivity, payInfo);
                    onPayFinished();
                }

            }
        });
    }


}
