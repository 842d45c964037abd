/*
 * Six-digit SMS code input with a countdown button beside it. startCountdown creates a Handler on
 * the calling thread and starts a CountdownThread, which posts message 0 with the seconds left and
 * message 1 at the end. handleMessage turns these into a disabled button showing the count, and
 * then an enabled button with its normal text. Taps on the button go to SmsButtonClickListener.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mpay.lang.Texts;
import com.unionpay.mpay.layout.Dimens;

import org.json.JSONObject;

public final class SmsCodeWidget extends BaseInputWidget
    implements Handler.Callback
{

    private TextView timerText;
    SmsCodeCallback callback;
    Handler handler;
    private int secondsLeft;

    public SmsCodeWidget(Context context, int width, JSONObject json)
    {
        super(context, width, json, 1021);

        handler = null;
        callback = null;
        timerText = null;
        secondsLeft = 0;
        // initViews needs the input box and contentLayout built by the base constructor, so it can
        // only run after super.
        initViews();
        callback = null;
    }

    public SmsCodeWidget(Context context, int width, JSONObject json, byte b)
    {
        super(context, width, json, 1021);

        handler = null;
        callback = null;
        timerText = null;
        secondsLeft = 0;
        initViews();
    }

    public final void setCallback(SmsCodeCallback cbk)
    {
        callback = cbk;
    }

    private void initViews()
    {
        // Integer math splits the row: with inputWidth 480 and edgeMargin 30, 450 / 3 * 2 = 300
        // for the box and 480 - 300 = 180 for the button.
        int inputViewWidth = (inputWidth - Dimens.edgeMargin) / 3 * 2;
        input.setFilter(new InputFilter.LengthFilter(6));
        input.setInputType(2);
        
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(inputViewWidth, -2);
        // Rules 9 and 15 align the box to the parent's left and center it vertically, and the
        // button below uses 11 and 15 for the right side. These rules take effect because
        // contentLayout is a RelativeLayout.
        inputParams.addRule(9, -1);
        inputParams.addRule(15, -1);
        input.setLayoutParams(inputParams);
        
        timerText = new TextView(getContext());
        timerText.setBackgroundDrawable(ResourceManager.getInstance(getContext()).getDrawable(2008));
        timerText.setGravity(17);
        timerText.setText(Texts.current.smsButtonText);
        timerText.setTextColor(-1);
        timerText.setTextSize(16F);
        timerText.setShadowLayer(1.0F, 0.0F, -2F, 1711276032);
        
        timerText.setOnClickListener(new SmsButtonClickListener(this));

        RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(inputWidth - inputViewWidth, Dimens.buttonHeight);
        timerParams.addRule(11, -1);
        timerParams.addRule(15, -1);
        contentLayout.addView(timerText, timerParams);
    }

    public final boolean isValid()
    {
        if(readOnly)
            return true;
        if(6 == getValue().length())
            return true;
        else
            return false;
    }

    /**
     * Disabling the view also stops taps from reaching its click listener while the countdown
     * runs.
     */
    private void updateTimerView(boolean enabled, String text)
    {
        if(enabled)
            timerText.setTextColor(-1);
        else
            timerText.setTextColor(-6710887);
        timerText.setText(text);
        timerText.setEnabled(enabled);
    }

    public final void startCountdown()
    {
        // Handler(Callback) binds to the calling thread's Looper, so CountdownThread's messages
        // are handled on that thread. It must exist before the thread starts, because run sends
        // through it at once.
        handler = new Handler(this);
        CountdownThread countdownthread = new CountdownThread(this);
        updateTimerView(false, String.format(Texts.current.smsCountdownFormat, new Object[] {
            Integer.valueOf(60)
        }));
        countdownthread.start();
    }

    public final boolean handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 0:
            secondsLeft = msg.arg1;
            updateTimerView(false, String.format(Texts.current.smsCountdownFormat, new Object[] {
                Integer.valueOf(msg.arg1)
            }));
            return true;

        case 1:
            updateTimerView(true, Texts.current.smsButtonText);
            handler = null;
            return true;

        default:
            return false;
        }
    }
}
