/*
 * Runs the Alipay SDK pay call on a new thread and posts the returned result string to the
 * caller's handler as message 2.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在子线程中调用支付宝客户端支付，结果串以消息 2 交给支付页的 handler。
 */
final class AlipayTask {

    final void pay(final String orderInfo, final Handler handler, final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow returns, so it runs off the calling
                // thread.
                String result = new PayTask(activity).pay(orderInfo);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // The result is handled on the handler's own looper thread.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
