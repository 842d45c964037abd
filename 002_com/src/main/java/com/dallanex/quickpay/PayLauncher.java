package com.dallanex.quickpay;

import android.app.Activity;
import android.content.Intent;

public final class PayLauncher {

    public static boolean startPay(Activity activity, String orderId, String merId, String amount,
            CardInfo2 cardInfo, int requestCode) {
        Intent intent = new Intent();
        PayParam payParam = new PayParam();
        payParam.setOrderId(orderId);
        payParam.setMerId(merId);
        payParam.setAmount(amount);
        payParam.prepare();
        payParam.setPayType(PayType.PAY);
        payParam.setCardInfo(cardInfo);
        intent.putExtra("payparambean", payParam);
        intent.setClass(activity, DallanexActivity.class);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
