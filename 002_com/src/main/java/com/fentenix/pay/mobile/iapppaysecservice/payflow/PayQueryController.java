/*
 * Polls the server for the result of a PayActivity order. The constructor reads the poll interval
 * and retry budget from ConfigStore. queryPayResult2 either calls payReqSucc at once for
 * asynchronous pricing, or builds a QueryPayResultRequest and a PayResultQueryTask and posts
 * message 2. The handler sends that request through PayService unless cancelled is set.
 * PayResultQueryTask then drives the loop through this object's mutable fields (retriesLeft,
 * cancelled, startDate, endDate, handler), so the two classes must be read together.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayService;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.protocol.request.QueryPayResultRequest;

import java.util.Date;

public final class PayQueryController{
    public static String lastOrderId = "";
    public static String lastMessage = "";
    /**
     * Milliseconds between polls: the configured seconds times 1000, so a stored "5" gives 5000.
     */
    int retryIntervalMillis;
    int maxRetries;
    /**
     * Counts down in PayResultQueryTask each time a delayed poll is queued; once it reaches 0 the
     * task shows a time-out dialog instead of polling again.
     */
    int retriesLeft;
    
    PayActivity payActivity;
    Activity activity;
    
    /**
     * Set by PayResultQueryTask after a receipt timeout, so a message 2 that is still delivered no
     * longer sends a request.
     */
    boolean cancelled = false;
    public static boolean querying = false;
    public static int retryDelay;
    
    /**
     * A Handler built without a Looper argument binds to the creating thread's looper, so the
     * controller must be built on a thread that has one.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message m) {
            switch (m.what) {
                case 2: // 延迟一段时间后开始查询，执行查询操作
                    
                    if(!cancelled){
                        PayService.getInstance().sendRequest(payActivity,queryRequest,queryTask);
                    }
                    
                    
                    break;   
            }
        }
    };
    
    private QueryPayResultRequest queryRequest;
    private BaseQueryTask queryTask;
    Date startDate,endDate;
    private ConfigStore progressHelper;
    
    public PayQueryController(PayActivity p){
        payActivity = p;
        activity = payActivity.mActivity;
        progressHelper = new ConfigStore(activity);
        
        // A missing key yields the stored default "5", but an unparsable value falls back to 3, so
        // the two cases give 5000 ms and 3000 ms.
        int delaySeconds = 3;
        try {
            delaySeconds = Integer.parseInt(progressHelper.getValue("query_pertime_period", "5"));
        } catch (Exception e) {
            delaySeconds = 3;
            new StringBuilder("delayMillions").append(e.toString()).toString();
        }
        retryIntervalMillis = delaySeconds*1000;

        // Both a missing key and an unparsable value give 3 retries.
        int query_max_times = 3;
        try {
            query_max_times = Integer.parseInt(progressHelper.getValue("query_max_times", "3"));
        } catch (Exception e) {
            query_max_times = 3;
        }
        maxRetries = query_max_times;
        // With the default of 3, a controller sends one first request plus at most 3 delayed ones
        // before the time-out dialog appears.
        retriesLeft = maxRetries;
        
        
    }
    
    public final void queryPayResult2(final int type, final String orderId,SmsReceiptChecker queryTimer,int bonus) {
        // startDate opens the first window that PayResultQueryTask passes to checkReceived, so it
        // is only needed when a checker is supplied.
        if (queryTimer !=null) {
            startDate = new Date();
            new StringBuilder("startDate1").append(startDate).toString();
        }
        
        LogUtil.log("PayActivity", "queryPayResult()","start query payResult");
       
        // Only a syncFlag of exactly 1 starts polling; any other value is handled as asynchronous.
        boolean isSyncResp = payActivity.mPricingMessageResponse.syncFlag == 1;
        LogUtil.log("PayActivity", "queryPayResult()","all pay type is synchronous value: isSyncResp =" + isSyncResp);
        if (isSyncResp) { // 同步的情况下需要查询支付结果
            queryRequest = new QueryPayResultRequest();
            queryRequest.orderId = orderId;

            queryTask = new PayResultQueryTask(this, activity,
                    ResourceHelper.getInstance(activity).getString("pay_querying_payresult"),
                    queryTimer, orderId, type, bonus);
            
            // The first poll is posted without delay; later polls are queued by the task with
            // retryIntervalMillis.
            handler.sendEmptyMessage(2);
            
        } else { // 异步支付不需要查询支付结果，用户可以直接返回
            
            payActivity.payReqSucc();
         
        }
    
        
    }
    
}
