/*
 * On a tap, checks the entered fields in a fixed order and alerts on the first one that fails.
 * When all pass, it marks the code as sent, shows the loading message and starts the card-BIN
 * check with itself as the callback. onSuccess then builds and sends the SMS request; onFailure
 * shows the message at the card number.
 */
package com.dallanex.quickpay;

import android.view.View;

import com.dallanex.quickpay.util.CommonUtil;

/**
 * PaymentCardView's SMS button: checks the card fields and the card's bank, then asks for the code
 * (104002 for a payment, 104007 for a bind); PaymentCardView.onResult handles the reply (513).
 */
final class SmsButtonClickListener implements View.OnClickListener, ResultCallback {
    final PaymentCardView card;

    SmsButtonClickListener(PaymentCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10100015", false);
        // Expiry and CVN2 are checked only when payType is "1", and name and ID number only when
        // their inputs exist; the card number and phone are always checked.
        if ("1".equals(card.payType) && !card.isExpiryValid()) {
            CommonUtil.showAlert(card.activity, "错误", "有效期输入有误");
        } else if ("1".equals(card.payType) && card.cvvInput != null && !card.isCvvValid()) {
            CommonUtil.showAlert(card.activity, "错误", "安全码输入有误");
        } else if (card.holderNameInput != null && !card.isHolderNameValid()) {
            CommonUtil.showAlert(card.activity, "错误", "姓名输入有误");
        } else if (card.idNumberInput != null && !card.isIdNumberValid()) {
            CommonUtil.showAlert(card.activity, "错误", "身份证号输入有误");
        } else if (!card.isCardNumberValid()) {
            CommonUtil.showAlert(card.activity, "错误", "银行卡号输入有误");
        } else if (!card.isPhoneValid()) {
            CommonUtil.showAlert(card.activity, "错误", "手机号码输入有误");
        } else {
            // smsSent is set before the BIN check result is known, so it is already true when
            // onFailure runs.
            card.smsSent = true;
            card.loadingDialog.showMessage("正在请求下发短信验证码...");
            card.checkCardBin(this);
        }
    }

    public final void onSuccess() {
        PayRequest request = card.buildRequest();
        // The phone is taken through getFieldValue from the bank phone field and the pay info's
        // mobile id, and is kept in sentPhone and written to the event log.
        card.sentPhone = PaymentCardView.getFieldValue(card.bankPhoneInput, card.params.getPayInfoBean().getMobileId());
        String funCode = "104002";
        // A bind sends 104007, an empty trade number and the merchant id; a payment keeps 104002
        // and the request as built.
        if (card.params.getRequestType() == RequestType.SIGN) {
            funCode = "104007";
            request.setTradeNo("");
            request.setMerId(card.params.getMerId());
        }
        EventLogger.logEvent(card.activity, ClassNameResolver.resolve(PaymentCardView.class), "10200003",
                CommonUtil.wrapInParens(funCode, card.sentPhone), false);
        AsyncHttpClient.getInstance(card.activity).sendRequest(card.activity,
                "http://api.example:8080/wirelessbusi/commenurl",
                new RequestParams2(funCode, 513, request, card.activity), new ResponseHandler(card));
    }

    public final void onFailure(String message) {
        card.showCardNumberError(message);
    }
}
