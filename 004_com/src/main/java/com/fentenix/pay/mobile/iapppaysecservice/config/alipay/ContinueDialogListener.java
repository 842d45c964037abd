/*
 * Handles the continue button of the result-query dialog opened by AbstractAliPay. It reports a
 * continue event, then checks the order by owner.orderResult the same way the handler does for
 * status 9000: PayStatusQuery.startCharge with an empty callback when SdkMain.isCharge is set,
 * otherwise PayResultQuerier.queryPayResult2.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

import android.view.View;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

final class ContinueDialogListener extends DialogButtonListener
{

    ContinueDialogListener(AbstractAliPay aliPay)
    {
        super();
        owner = aliPay;
    }

    public final void onDlgClick(View view)
    {
        StatisticsReporter.reportEventCode("search_callback", "continue_callback");
        if(SdkMain.isCharge)
        {
            PayStatusQuery paystatusquery = new PayStatusQuery(owner.activity);
            ICallBack icallback = new ICallBack() {

                public final void onCallBack()
                {
                }

            }
;
            paystatusquery.startCharge(1, owner.orderResult, icallback);
        } else
        {
            (new PayResultQuerier(owner.activity)).queryPayResult2(1, owner.orderResult);
        }
    }

    final AbstractAliPay owner;
}
