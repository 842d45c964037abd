/*
 * Reports an SMS code request to the held payment's callback: onSendSms before the request, then
 * onSendSmsSuccess or onSendSmsFail.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class SendSmsTask extends SendSmsRequestTask
{
    final PaymentHolder holder;

    SendSmsTask(PaymentHolder paymentholder, Context context, PayOrder payorder, String s, String s1, String s2)
    {
        super(context, payorder, s, s1, s2);
        holder = paymentholder;
    }

    /**
     * Only ret_code 000000 counts as success, and other codes go to onSendSmsFail with the
     * server's message. A null reply sends a fixed code and message, and with no callback set the
     * reply is dropped.
     */
    protected final void onPostExecute(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        if(jsonobject != null)
        {
            String s = jsonobject.optString("ret_code", "");
            String s1 = jsonobject.optString("ret_msg", "");
            if(s.equals("000000"))
            {
                if(holder.payment.mCallBack != null)
                    holder.payment.mCallBack.onSendSmsSuccess();
                return;
            }
            if(holder.payment.mCallBack != null)
            {
                holder.payment.mCallBack.onSendSmsFail(s, s1);
                return;
            }
        } else
        if(holder.payment.mCallBack != null)
        {
            holder.payment.mCallBack.onSendSmsFail("999995", "\u672A\u77E5\u5F02\u5E38");
            return;
        }
    }

    protected final void onPreExecute()
    {
        if(holder.payment.mCallBack != null)
            holder.payment.mCallBack.onSendSms();
    }
}
