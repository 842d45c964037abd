/*
 * Runs the init request and reports the outcome to the owning AbstractPayment's callback:
 * onPreExecute signals onInit, and onPostExecute reads the parsed reply. It writes the returned
 * token into the payment, and the returned oid_userno and user_login into its order, before
 * checking the code. These values are therefore overwritten, with "" if absent, even when init
 * fails. Each callback call is skipped when mCallBack is null.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

final class InitTask extends InitRequestTask
{
    final AbstractPayment payment;

    InitTask(AbstractPayment abstractpayment, Context context, PayOrder payorder)
    {
        super(context, payorder);
        payment = abstractpayment;
    }

    protected final void onPostExecute(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        if(jsonobject != null)
        {
            String s = jsonobject.optString("ret_code", "");
            String s1 = jsonobject.optString("ret_msg", "");
            String s2 = jsonobject.optString("mod_passwd", "");
            payment.mToken = jsonobject.optString("token", "");
            payment.mPayOrder.setOid_userno(jsonobject.optString("oid_userno", ""));
            payment.mPayOrder.setUser_login(jsonobject.optString("user_login", ""));
            // Only ret_code "000000" counts as success; the mod_passwd value goes through
            // needSendSms and is passed with the payment handler to onInitSuccess.
            if(s.equals("000000"))
            {
                if(payment.mCallBack != null)
                    payment.mCallBack.onInitSuccess(payment.getPaymentHandler(), payment.needSendSms(s2));
                return;
            }
            if(payment.mCallBack != null)
            {
                payment.mCallBack.onInitFail(s, s1);
                return;
            }
        } else
        if(payment.mCallBack != null)
        {
            // A null result, from a failed body build or parse, is reported with a fixed code and
            // message.
            payment.mCallBack.onInitFail("999995", "\u672A\u77E5\u5F02\u5E38");
            return;
        }
    }

    protected final void onPreExecute()
    {
        if(payment.mCallBack != null)
            payment.mCallBack.onInit();
    }
}
