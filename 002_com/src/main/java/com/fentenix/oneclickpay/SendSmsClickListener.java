/*
 * SMS-code button of the unbind-card screen. Once the phone passes checkPhoneNumber, it takes the
 * last four characters of the PayManager's card number. It then asks the existing payment handler
 * to send an SMS, or calls signAndPay with the phone and suffix when there is none.
 */
package com.fentenix.oneclickpay;

import android.view.View;

/**
 * 获取短信验证码点击回调监听
 */
final class SendSmsClickListener
        implements View.OnClickListener {
    final LLUnbindCardActivity owner;

    SendSmsClickListener(LLUnbindCardActivity activity) {
        owner = activity;
    }

    public final void onClick(View view) {
        String id = owner.phoneEdit.getText().toString();

        //验证手机号
        if (owner.checkPhoneNumber(id)) {
            PayManager payManager = owner.payState;
            String s = id;
            PayManager manager = payManager;
            String cardNo = payManager.cardNo;// 卡号
            String last = "";
            // A null or too-short card number throws here and leaves the suffix empty instead of
            // stopping; 12345678 gives 5678.
            try {
                last = cardNo.substring(cardNo.length() - 4, cardNo.length());// 截取卡号的后四位
            } catch (Exception exception) {
                last = "";
            }
            if (manager.paymentHandler != null) {
                manager.paymentHandler.sendSms(s, last);// 调用连连的接口，获取手机短信验证码
                return;
            } else {
                manager.signAndPay(s, last);
                return;
            }
        }
    }
}
