/*
 * Reports a bank card payment's progress to the callback of the payment held by PaymentHolder:
 * onPay before the request, then either onPaySuccess with the full reply object or onPayFail with
 * its code and message.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class PayTask extends BankcardPayTask
{
	final PaymentHolder holder;

	PayTask(PaymentHolder paymentholder, Context context, PayOrder payorder, String s, CardInfo cardinfo, String s1)
    {
        super(context, payorder, s, cardinfo, s1);
        holder = paymentholder;
    }

    /**
     * Success needs ret_code to be exactly 000000. Any other code, including a missing one read as
     * empty, goes to onPayFail, and a null reply sends a fixed code and message. Nothing happens
     * when no callback is set.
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
                    holder.payment.mCallBack.onPaySuccess(jsonobject);
                return;
            }
            if(holder.payment.mCallBack != null)
            {
                holder.payment.mCallBack.onPayFail(s, s1);
                return;
            }
        } else
        if(holder.payment.mCallBack != null)
        {
            holder.payment.mCallBack.onPayFail("999995", "\u672A\u77E5\u5F02\u5E38");
            return;
        }
    }

    protected final void onPreExecute()
    {
        if(holder.payment.mCallBack != null)
            holder.payment.mCallBack.onPay();
    }
}
