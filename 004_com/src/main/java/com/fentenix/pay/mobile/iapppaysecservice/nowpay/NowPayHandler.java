/*
 * Builds a payment request from the constructor values and sends it through PayLauncher. When the
 * callback delivers a PayInfoResponse, it either shows an error dialog (empty payInfo), or stores
 * payTransId on the PayActivity and passes payInfo to com.unionpay.a_2.a. Subclasses may override
 * onPayFinished, which runs only after that hand-off. The constructor writes chargeAmount into the
 * shared PayActivity. startPay sets the static isNowPayMode flag, which all instances share.
 */
package com.fentenix.pay.mobile.iapppaysecservice.nowpay;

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

public abstract class NowPayHandler {
    /**
     * 支付公共参数
     */
    private PayActivity activity;
    private String orderNo;
    private String token;
    private String extra;
    private int payChannel;

    /**
     * 现在支付是插件支付
     */
    public static boolean isNowPayMode = false;

    public NowPayHandler(PayActivity activity, String orderNo, String token, String extra, int payChannel, int chargeAmount) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.token = token;
        this.extra = extra;
        this.payChannel = payChannel;
        // Written straight onto the activity, replacing any amount stored there before.
        this.activity.chargeAmount = chargeAmount;
    }

    /**
     * Empty hook for subclasses. It is called only after a non-empty payInfo has been handed on.
     */
    public void onPayFinished(){
	
    }
    
    /**
     * 封装了启动支付的公共操作
     */
    public final void startPay() {
        LogUtil.log("NowHandler","handler()","Entry now pay");
        /**
         * 支付窗口
         */
        ExchangePayRequest request = new ExchangePayRequest();
        // A null extra puts payChannel into denomination. Otherwise extra becomes feeId, and
        // oldPayTransId takes the static PayResultQuerier.errorMessage, where TenPayHandler stores
        // its transId after a non-zero status.
        if (extra == null) {
            isNowPayMode = true;
            request.transId = token;
            request.denomination = payChannel;
        } else {
            request.transId = token;
            request.feeId = extra;
            request.oldPayTransId = PayResultQuerier.errorMessage;
            isNowPayMode = false;
        }
        // payChannel is sent as fee in both branches, and payAccount is fixed at 26.
        request.fee = payChannel;
        request.orderDesc = orderNo;
        request.payAccount = 26;
        PayLauncher launcher = new PayLauncher();
        launcher.startPay(activity, request, new PayCallback() {

            @Override
            public void PCallBack(Object obj) {
                // The callback assumes obj is a PayInfoResponse; any other type throws
                // ClassCastException.
                PayInfoResponse payInfoResp = (PayInfoResponse) obj;

                final String payInfo = payInfoResp.payInfo;

                LogUtil.log("NowHandler", "callNowPayPlugin()","call NowPay Plugin,sn="+payInfo);
                // 现在支付打点
                StatisticsReporter.reportEventCode("bankcardpay_interface",
                        payInfoResp.retCode + "");
                // Null or empty payInfo shows a dialog that cannot be cancelled, and onPayFinished
                // is skipped.
                if (TextUtils.isEmpty(payInfo)) {
                    String message = ResourceHelper.getInstance(activity.mActivity).getString(
                            "pay_tenpay_err_data");
                    new SingleButtonDialogBuilder(activity.mActivity)
                            .setMessage(message).setNotCancelable().show();

                } else {
                    // Saved on the activity before the hand-off and before onPayFinished runs.
                    activity.nowTransId = payInfoResp.payTransId;
                	com.unionpay.a_2.a(activity.mActivity, com.unionpay.uppay.PayActivity.class,
                			payInfo, "00");	
                    onPayFinished();
                }

            }
        });
    }
}
