package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.request.PayTaskManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;

import java.util.Date;

/**
 * Polls the payment result of one order. Message 2 on the handler sends one query through
 * PayTaskManager, and RetryPrompt decides from each response whether to post it again.
 */
public final class PayResultQuerier {
    private LoadingDialogBase queryTask;
    private QueryRequest queryRequest;
    Date endDate;
    private PayPreferences prefs;
    int remainingRetries;
    boolean finished = false;
    Activity activity;
    PayHub payActivity;
    Date startDate;
    int maxRetries;
    int retryDelayMillis;
    public static String pendingOrderId = "";
    Handler handler = new Handler(){
        
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                // While finished is true, a message 2 that was already queued sends no query, so a
                // late delayed message cannot reopen polling after the timeout dialog.
                if(!finished) {
                    PayTaskManager.getInstance().requestUnbind(payActivity, queryRequest, queryTask);
                }
            // Case 2 falls through into default, which only breaks; no other message code does
            // anything.
            default:
                break;
            }
        }
    };

    public PayResultQuerier(PayHub activity) {
        this.payActivity = activity;
        this.activity = payActivity.activity;
        this.prefs = new PayPreferences(this.activity);
        int delayMillions = 3;
        try{
            // The preference is in seconds and defaults to "5" when unset. A non-numeric value
            // keeps 3, giving a 3000 ms delay.
            delayMillions = Integer.parseInt(prefs.getString("query_pertime_period", "5"));
        }catch(Exception e){
            Logger.log("delayMillions" + e.toString());
        }
        // Example: a stored "5" gives 5000 ms between queries.
        this.retryDelayMillis = delayMillions * 1000;

        int maxRetry = 3;
        try{
            maxRetry = Integer.parseInt(prefs.getString("query_max_times", "3"));
        }catch(Exception e){
            maxRetry = 3;
        }
        this.maxRetries = maxRetry;
        // The budget starts full; both retry buttons refill it from maxRetries.
        this.remainingRetries = this.maxRetries;
    }

    public final void queryPayResult2(final int payType, String orderid, SmsReceiptChecker failured) {
        // startDate is only set when a failure checker is given; RetryPrompt only reads it in that
        // case.
        if(failured != null){
            startDate = new Date();
            Logger.log("startDate1" + startDate);
        }
        Logger.logTagged("PayActivity", "queryPayResult()", "start query payResult");

        // Only syncMode 1 polls; any other value shows the success toast without querying.
        final boolean syncResponse = (this.payActivity.payInfo.syncMode == 1);
        Logger.logTagged("PayActivity", "queryPayResult()" , "all pay type is synchronous value: isSyncResp =" + syncResponse);
        if (syncResponse) {//同步模式
            this.queryRequest = new QueryRequest();
            this.queryRequest.orderId = orderid;
            this.queryTask = new RetryPrompt(this
                    , activity
                    , ResourceLoader.getInstance(activity).getString("pay_querying_payresult")
                    , failured,orderid,payType);
            // The first query goes out at once; later ones wait retryDelayMillis.
            this.handler.sendEmptyMessage(2);
        } else {
            this.payActivity.onPaySuccess();
        }
    }
}
