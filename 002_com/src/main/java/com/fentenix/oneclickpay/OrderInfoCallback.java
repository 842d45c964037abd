/*
 * Handles the order-information reply. It parses the card-check list into a PayTaskCallback, then
 * branches on bindId. A bound card either goes straight to OneClickPay.bindCardPay or, when
 * needConfirm is set, through a dialog whose buttons lead to ConfirmDialogListener or
 * CancelDialogListener. Without a bound card, the reply is stored on the owner and a what-1
 * message is sent to its handler.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.pay.model.PayTaskCallback;
import com.fentenix.fastpay.util.StringUtils;

/**
 * 获取订单信息回调处理
 */
final class OrderInfoCallback implements TaskCallback {
    final OneClickPay owner;

    OrderInfoCallback(OneClickPay pay) {
        this.owner = pay;
    }

    public final void onFail(int code, String error) {
        new StringBuilder("获取订单信息失败:").append(error).toString();
        this.owner.resultNotifier.notifyResult(-1, error);
    }

    public final void onSuccess(Object value) {
        GetOrderMessageResponse response = (GetOrderMessageResponse) value;
        new StringBuilder("获取订单信息成功:").append(response.toString()).toString();
		PayTaskCallback payCallback = PayTaskCallback.parse(response.knownBankCardCheckList);
        // The list is cleared after parsing, so the reply passed on or stored no longer carries
        // it.
        response.knownBankCardCheckList = null;
        if (StringUtils.isNotEmpty(response.bindId)) {// 判断用户是否是已绑卡付款
            new StringBuilder("绑卡ID:").append(response.bindId).toString();
            if (payCallback.needConfirm) {
				final DialogInterface.OnClickListener confirmDialogListener = new ConfirmDialogListener(this, response, payCallback);//点击确定
				final DialogInterface.OnClickListener cancelDialogListener = new CancelDialogListener(this);//点击取消
				// The amount is in cents: 1234 becomes 12.34. The card number needs at least four
				// characters for substring to succeed.
				String content = String.format("确认使用尾号为%s的银行卡支付  %2.2f 元?", payCallback.cardNo.substring(payCallback.cardNo.length() - 4), response.amount.intValue() / 100.0f);
				new AlertDialog.Builder(owner.activity).setTitle("一键支付确认提示").setMessage(content).setNegativeButton("确定", confirmDialogListener)
                        .setNeutralButton("取消", cancelDialogListener).show();
            } else {//无需确认，直接支付
				owner.bindCardPay(response, payCallback);
            }
        } else {//未绑卡支付
			owner.orderResponse = response;
            Message message = new Message();
            message.what = 1;
			owner.handler.sendMessage(message);
        }
    }
}
