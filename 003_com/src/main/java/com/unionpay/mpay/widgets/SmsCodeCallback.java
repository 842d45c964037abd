package com.unionpay.mpay.widgets;

/** Asked to have an SMS code sent when the user taps the widget's button. */
public interface SmsCodeCallback
{
    void onSmsCodeRequest(SmsCodeWidget widget);
}
