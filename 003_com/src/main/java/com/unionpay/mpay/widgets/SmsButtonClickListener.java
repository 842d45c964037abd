package com.unionpay.mpay.widgets;

import android.view.View;

/** The SMS button: the callback has the code sent, and the countdown starts. */
final class SmsButtonClickListener implements View.OnClickListener
{
    private final SmsCodeWidget widget;

    SmsButtonClickListener(SmsCodeWidget widget)
    {
        this.widget = widget;
    }

    public final void onClick(View v)
    {
        if (widget.callback != null)
        {
            widget.callback.onSmsCodeRequest(widget);
            widget.startCountdown();
        }
    }
}
