/*
 * start builds a ChargeRequest from the order's fields and sends it with this task as the
 * callback. onResponse first lets the loading dialog do its own handling. It then either hands the
 * priced reply to PayProcess or sets showFailure and shows the server's error text, or a default,
 * in a dialog that only its confirm button closes.
 */
package com.fentenix.payhub;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.dialog.DialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.handler.LoadingDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.request.RequestManager;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.RequestHolder;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;

/**
 * The pricing step of PayProcess: sends the order to the charge server and hands the price and
 * channels back, or shows why it failed and then ends the payment (RemotePricingCallback).
 */
final class PayProcessTask extends LoadingDialogCallback {
    final PayProcess payProcess;
    private final Activity activity;
    boolean showFailure;

    PayProcessTask(PayProcess payProcess, Activity activity) {
        super(activity, "正在获取计费信息，请稍候...");
        this.payProcess = payProcess;
        this.activity = activity;
    }

    final void start(RequestHolder order) {
        ChargeRequest request = new ChargeRequest();
        request.orderId = order.get("exorderno");
        request.description = order.get("waresid");
        // The amount is price times quantity, with quantity at least 1. Price 600 with no quantity
        // gives 600 × 1 = 600; a price that does not parse gives 0.
        request.amount = parseInt(order.get("price")) * Math.max(1, parseInt(order.get("quantity")));
        RequestManager.getInstance().sendCharge(activity, request, this);
    }

    @Override
    public final void onResponse(BaseResponse response) {
        super.onResponse(response);
        // A reply counts as priced only with code 0, the ResponseHolder type and at least one fee
        // entry, since later readers take entry 0.
        if (response.getRetCode() == 0 && response instanceof ResponseHolder
                && !((ResponseHolder) response).getFeeInfos().isEmpty()) {
            payProcess.onPriced((ResponseHolder) response);
            return;
        }
        showFailure = true;
        String message = TextUtils.isEmpty(response.errorMessage) ? "获取计费信息失败" : response.errorMessage;
        DialogBuilder dialog = new DialogBuilder(activity);
        dialog.setMessage(message).setNotCancelable()
                .setConfirmListener(new RemotePricingCallback(this, dialog)).show();
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing, because Integer.parseInt throws
     * NumberFormatException for both.
     */
    static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
