/*
 * Runs the blocking PayTask.pay call off the UI thread and posts the raw result string to the
 * processor's Handler with code 2, which the Handler treats like a pay result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Message;
import android.util.Log;

final class AliPayThread extends Thread {
    final PayOrderCallback callback;
    final String payInfo;

    AliPayThread(PayOrderCallback callback, String payInfo) {
        super();
        this.callback = callback;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        // 调用支付接口，获取支付结果
        String result = callback.processor.getPayTask().pay(payInfo);

        Log.i("AliPayHandler", "result = " + result);

        Message msg = new Message();
        msg.what = 2;
        msg.obj = result;
        callback.processor.getHandler().sendMessage(msg);
    }
}
