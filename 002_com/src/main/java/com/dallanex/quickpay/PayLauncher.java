/*
 * Starts a payment. It packs the order id, merchant id, amount and card info into a
 * UmpSdkParamBean flagged as an anonymous PAY request, puts it in the "payparambean" extra for
 * DallanexActivity, and starts that activity for a result with the caller's request code. It
 * returns true unconditionally.
 */
package com.dallanex.quickpay;

import android.app.Activity;
import android.content.Intent;

public final class PayLauncher {

    public static boolean startPay(Activity activity, String orderId, String merId, String amount,
            UmpPayInfoBean cardInfo, int requestCode) {
        Intent intent = new Intent();
        UmpSdkParamBean payParam = new UmpSdkParamBean();
        payParam.setTradeNo(orderId);
        payParam.setMerId(merId);
        payParam.setAmount(amount);
        payParam.setAonymnPay(true);
        payParam.setRequestType(RequestType.PAY);
        payParam.setPayInfoBean(cardInfo);
        intent.putExtra("payparambean", payParam);
        intent.setClass(activity, DallanexActivity.class);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
