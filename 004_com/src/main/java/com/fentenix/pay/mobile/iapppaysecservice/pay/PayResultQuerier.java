/*
 * Polls the server for the outcome of a payment transaction. queryPayResult2 builds a
 * PayTransQueryRequest and a QueryTask callback, then posts message 2, which the handler turns
 * into a PayManager send. QueryTask's result handling either posts message 2 again after
 * intervalMillis while remainingRetries lasts, or shows dialogs whose listeners refill the count
 * or finish the activity. The fields are package-visible state shared with QueryTask and those
 * listeners, and the polling settings are read once from stored preferences in the constructor.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.listener.DialogRequestListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.request.PayTransQueryRequest;

import java.util.Date;

/**
 * 查询支付结果
 *
 */
public final class PayResultQuerier {

    // Delay between two queries, in milliseconds
    int intervalMillis;

    // Number of automatic queries before the user is asked what to do
    int maxRetries;

    // Automatic queries still left
    int remainingRetries;

    /**
     * Static and shared across instances; the dialog listeners write the transaction id here.
     */
    public static String errorMessage = "";
    public static String resultMessage = "";

    Activity activity;

    PayActivity payActivity;

    private PayTransQueryRequest queryRequest;

    private DialogRequestListener queryTask;

    // Configuration parameters object
    private PreferenceStore config;

    /**
     * Set by QueryTask when a receipt check hits; once true, any message 2 that is still handled
     * sends nothing.
     */
    boolean stopped = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the querier, so
     * every query is sent from that thread.
     */
    Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                if (!stopped) {
                    PayManager.getInstance()
                            .send(payActivity, queryRequest, queryTask);
                }
                break;
            }
        }
    };
    /**
     * Bounds of the window given to the receipt check; lastQueryDate starts null and takes the
     * previous current date after each check.
     */
    Date lastQueryDate;
    Date currentQueryDate;

    public PayResultQuerier(PayActivity payActivity) {
        super();
        this.payActivity = payActivity;
        this.activity = payActivity.mActivity;

        // Create a configuration parameter object
        config = new PreferenceStore(activity);

        // This 3 applies only if the stored value fails to parse; a missing key yields "5", which
        // gives 5000 ms.
        int intervalSeconds = 3;
        try {
            intervalSeconds = Integer.parseInt(config.getString(
                    "query_pertime_period", "5"));
        } catch (Exception e) {
            LogUtil.debug("delayMillions" + e.toString());
        }
        this.intervalMillis = intervalSeconds * 1000;

        try {
            // Example: a stored "4" allows the first query plus 4 automatic re-queries before the
            // user is asked. A missing or non-numeric value gives 3.
            this.maxRetries = Integer.parseInt(config.getString(
                    "query_max_times", "3"));
        } catch (Exception e) {
            this.maxRetries = 3;
        }
        this.remainingRetries = this.maxRetries;
    }

    /**
     * Starts querying the pay result if the response is synchronous,
     * otherwise reports the pay request as successful.
     */
    public final void queryPayResult2(int payType, String payTransId) {
        LogUtil.log("PayActivity", "queryPayResult()", "start query payResult");
        boolean isSyncResp = payActivity.mPricingMessageResponse.syncFlag == 1;
        LogUtil.log("PayActivity", "queryPayResult()",
                "all pay type is synchronous value: isSyncResp ="
                        + isSyncResp);
        // Only a syncFlag of 1 in the pricing response selects polling; any other value calls
        // payReqSucc without sending a query.
        if (isSyncResp) {
            this.queryRequest = new PayTransQueryRequest();
            this.queryRequest.payTransId = payTransId;
            Activity mActivity = this.activity;
            ResourceHelper.getInstance(this.activity);
            this.queryTask = new QueryTask(this, mActivity, ResourceHelper
                    .getString("pay_querying_payresult", new Object[0]),
                    payTransId, payType);

            // The first query goes out at once; only the re-queries are delayed.
            this.handler.sendEmptyMessage(2);
        } else {
            this.payActivity.payReqSucc();
        }
    }
}
