/*
 * Singleton created on the first getInstance call that holds the current payment's PayHub with
 * order text, account text, a status code and a static retry count. getPayActivity likewise builds
 * its PayHub on first use and returns that same object afterwards.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;

public final class PayContext {
    private static PayContext instance;
    private PayHub payActivity;
    private String orderInfo;
    public String accountInfo;

    public static int retryCount = 0;
    public int statusCode;

    private PayContext() {
    }

    public final void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public static PayContext getInstance() {
        if (instance == null) {
            instance = new PayContext();
        }
        return instance;
    }

    public final PayHub getPayActivity() {
        if (payActivity == null) {
            payActivity = new PayHub();
        }
        return payActivity;
    }

    /**
     * Reads the activity of the PayHub built by getPayActivity, so getPayActivity must run first;
     * otherwise payActivity is still null here.
     */
    public final Activity getActivity() {
        return payActivity.activity;
    }
}
