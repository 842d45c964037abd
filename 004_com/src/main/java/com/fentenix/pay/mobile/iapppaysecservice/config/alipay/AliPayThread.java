/*
 * Calls PayTask.pay on a background thread and posts the raw result string to the owner's handler
 * as message what=2, where it is parsed and acted on.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

import android.os.Message;
import android.util.Log;

final class AliPayThread extends Thread
{

    AliPayThread(AbstractAliPay alipay, String s)
    {
        super();
        owner = alipay;
        orderInfo = s;
    }

    public final void run()
    {
        String s = owner.payTask.pay(orderInfo);
        Log.i("AliPayHandler", (new StringBuilder("result = ")).append(s).toString());
        Message message = new Message();
        message.what = 2;
        message.obj = s;
        owner.handler.sendMessage(message);
    }

    final AbstractAliPay owner;
    private final String orderInfo;
}
