/*
 * Charges a payment through the MM purchase SDK's PurchaseManager and reports the result. pay()
 * either charges payChannel as it is or, after the user confirms a dialog, charges a different
 * value returned by PayPluginManager.firstCardValueAtLeast. requestOrder() then gets an order id
 * and pay code from the server and starts the SDK purchase, and the SDK answers through
 * onBillingFinish. resultHandler either sends a sync request on success or marks the order pending
 * and calls the subclass's onSyncFinish on failure. orderNo, billingOrderId and statusCode are
 * written early on this path and read by the later steps.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.mmpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.request.UnbindRequest;
import com.fentenix.pay.mobile.protocol.response.AccountResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.request.PayTaskManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CancelSureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.HashMap;

import mm.purchasesdk.PurchaseListener;
import mm.purchasesdk.PurchaseManager;

/**
 * 移动代幣
 *
 */

public abstract class MmPayPlugin implements PurchaseListener {
    /**
     * Despite its name, holds the amount charged in requestOrder, not an SDK status; the handler
     * sends it as the sync request's amount.
     */
    private int statusCode;
    private int payChannel;
    /**
     * Cleared by the constructor when payType.ifSplit is not 1, and by pay() when maxAmount is
     * over 100.
     */
    private boolean fastPayEnabled = true;
    /**
     * Set only on the confirmation path in pay(), as the gap between the chosen value and
     * payChannel.
     */
    int extraAmount = 0;
    private int maxAmount = 0;
    private int requestType;
    private String billingOrderId;
    private String orderNo;
    private String payXml;
    private String tokenCode;
    public PayHub payActivity;
    public PageNavigator payWindow;
    /*手机代币的回调*/
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10001 comes from a successful billing and starts the server sync; 10002 comes from a
            // failed billing.
            switch (msg.what) {
                case 10001:
                    UnbindRequest param = new UnbindRequest();
                    param.requestType = 17;
                    // statusCode here is the outer field, the amount from requestOrder, because
                    // handleMessage declares no variable of that name.
                    param.amount = statusCode;
                    param.orderId = orderNo;
                    param.billingOrderId = billingOrderId;
                    syncOrder(param);
                    break;
                case 10002:
                    PayResultQuerier.pendingOrderId = orderNo;
                    // On the failure path the subclass gets the fixed billing id "9999" instead of
                    // a real billing order id.
                    onSyncFinish("9999", orderNo);
                    break;

            }
        }
    };

    /**
     * With a null payType, fast pay stays enabled and maxAmount stays 0, so the limit check in
     * pay() never disables it.
     */
    public MmPayPlugin(PayHub payActivity, PayType payType, int payChannel, int requestType, String tokenCode) {
        this.payActivity = payActivity;
        this.payChannel = payChannel;
        this.tokenCode = tokenCode;
        this.requestType = requestType;
        if (payType != null) {
            this.fastPayEnabled = payType.ifSplit == 1;
            this.maxAmount = payType.discount;
        }
    }

    public final void pay() {
        if (maxAmount > 100) // 最大金额超过100时不允许快捷支付
            fastPayEnabled = false;

        PayPluginManager.getInstance((Context) payActivity.activity);
        boolean isSigned = PayPluginManager.hasCardType17(payActivity, payChannel, true);
        // The confirmation branch runs only for a non-empty token when hasCardType17 returns
        // false; otherwise the charge goes ahead at payChannel with no dialog.
        if (TextUtils.isEmpty(tokenCode) == false && isSigned == false) {
            PayPluginManager.getInstance((Context) payActivity.activity);
            final String countInFastPay = PayPluginManager.firstCardValueAtLeast(payActivity, 17, payChannel);
            if (TextUtils.isEmpty(countInFastPay) == false && fastPayEnabled) {
                final int value = Integer.parseInt(countInFastPay);
                // For example, payChannel 30 and countInFastPay "50" give value 50 and extraAmount
                // 20, and confirming calls requestOrder(30, 50). A non-numeric string makes
                // parseInt throw NumberFormatException.
                extraAmount = value - payChannel;
                // @formatter:off
                String text = FormatUtils.formatAmount(payChannel, "");
                String extras = FormatUtils.formatAmount(extraAmount, "");
                String balances = payActivity.formatBalance(extraAmount);
                String unit = payActivity.getUnitName();
                ResourceLoader.getInstance(payActivity.activity);
                String content = ResourceLoader.getString("pay_deno_fast_pay",
                        FormatUtils.formatAmount(value, "元"), text, extras, balances, unit);
                // @formatter:on
                new CancelSureDialog(payActivity.activity).setMessage(content).setSureListener(new DialogButtonListener() {
                    @Override
                    public void onDlgClick(View v) {
                        requestOrder(payChannel, value);
                    }
                }).setCancelListener(new DialogButtonListener() {
                    // Cancelling does nothing, so no order is requested.
                    @Override
                    public void onDlgClick(View v) {
                    }
                }).show();
            } else {
                ResourceLoader.getInstance(payActivity.activity);
                // Shown when no value was found or fast pay is disabled; the notice cannot be
                // cancelled and no order is requested.
                final String content = ResourceLoader.getString("pay_deno_no_charge_to_pay");
                new SureDialog(payActivity.activity).setMessage(content).setNotCancelable().show();
            }
        } else {
            requestOrder(payChannel, payChannel);
        }
    }

    /**
     * @param payType 支付类型
     * @param amount  计费点数额
     */
    private void requestOrder(final int payType, final int amount) {
        // Kept so the success handler can report the charged amount in the sync request.
        statusCode = amount;

        ChargeParams param = new ChargeParams();
        param.payAmount = payType;
        param.requestType = requestType;

        // This is a null check, unlike the isEmpty check in pay(), so an empty token is still sent
        // together with the pending order id.
        if (tokenCode != null) {
            param.pendingOrderId = PayResultQuerier.pendingOrderId;
            param.token = tokenCode;
        }
        param.chargeAmount = amount;
        param.productName = payActivity.payInfo.getPayTypeLabel();

        new PayRequester().payShenzhoufu(payActivity, param, new PayCallback() {
            @Override
            public void onResult(Object result) {
                AccountResponse data = (AccountResponse) result;
                // A non-zero code or an empty payData ends the flow silently: no dialog is shown
                // and no pending order is recorded.
                if (data.code != 0)
                    return;
                orderNo = data.orderId;

                if (TextUtils.isEmpty(data.payData))
                    return;
                payXml = data.payData;
                try {
                    PurchaseManager.getInstance().purchaseByPaycode(payActivity.activity, payXml, MmPayPlugin.this);
                } catch (Exception e) {
                    // Records orderNo as pending if starting the SDK purchase throws, the same way
                    // the failure path of onBillingFinish does.
                    PayResultQuerier.pendingOrderId = orderNo;
                    Logger.debug(e.toString());
                }
            }
        });
    }

    /*手机代币转换为支付结果，onBillingFinish中的statuscode*/
    @Override
    public void onBillingFinish(int statusCode, HashMap infoMap) {
        Logger.debug("billing finish, status code = " + statusCode);
        String message = "订购结果：订购成功";
        String leftDay = null;
        String orderID = null;

        // Only 102 and 104 count as success. The parameter hides the field of the same name, so
        // the field still holds the charged amount.
        if (statusCode == 102 || statusCode == 104) {
            if (infoMap != null) {

// 获取剩余时间
                leftDay = (String) infoMap.get("LeftDay");
                if (leftDay != null && leftDay.trim().length() != 0) {
                    message += ",剩余时间 :" + leftDay;
                }
//	获取订单号
                orderID = (String) infoMap.get("OrderId");
                // billingOrderId changes only when infoMap is non-null; otherwise it keeps its
                // earlier value, null on first use. The built message is only logged.
                this.billingOrderId = orderID;
                if (this.billingOrderId != null && this.billingOrderId.trim().length() != 0) {
                    message += ",OrderID:" + this.billingOrderId;
                }
                // 获取Paycode
                String paycode = (String) infoMap.get("Paycode");
                if (paycode != null && paycode.trim().length() != 0) {
                    message += ",Paycode:" + paycode;
                }
                // 获取TradeID
                String tradeID = (String) infoMap.get("TradeID");
                if (tradeID != null && tradeID.trim().length() != 0) {
                    message += ",tradeID:" + tradeID;
                }
                String orderType = (String) infoMap.get("OrderType");
                if (orderType != null && orderType.trim().length() != 0) {
                    message += ",ORDERTYPE:" + orderType;
                }
                Logger.debug("pay result success: " + message);
            }
            // The result goes through resultHandler, so the sync or failure handling runs on the
            // thread whose Looper the handler was created on.
            this.resultHandler.sendEmptyMessage(10001);
        } else {
            PayResultQuerier.pendingOrderId = orderNo;
            // 订购失败
            message = "订购结果" + PurchaseManager.getMessage(statusCode);
            Logger.debug("pay result fail: " + message);
            this.resultHandler.sendEmptyMessage(10002);
        }
    }

    /**
     * These PurchaseListener callbacks are deliberately left empty.
     */
    public void onBeforeApply() {
    }

    public void onAfterApply() {
    }

    public void onQueryFinish(int statusCode, HashMap infoMap) {
    }

    public void onInitFinish(int statusCode) {
    }

    /**
     * Called only from the failure branch of resultHandler; what happens after a successful sync
     * is left to SyncCallback.
     */
    public abstract void onSyncFinish(String billingId, String localOrderNo);

    /**
     * Sends the sync request built by the handler; SyncCallback gets this plugin, the activity and
     * a progress message.
     */
    final void syncOrder(UnbindRequest request) {
        PayTaskManager.getInstance().requestBindAccount(this.payActivity,
                request, new SyncCallback(this, this.payActivity.activity,
                        "正在同步信息,请稍侯...", request));
    }

    /**
     * Returns null until a server response with code 0 has arrived in requestOrder.
     */
    String getOrderNo() {
        return orderNo;
    }

}
