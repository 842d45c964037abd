/*
 * SMS sender whose success step posts message 1 to the owning task's handler, reached through the
 * click listener that created it.
 */
package com.fentenix.openid;

import android.app.Activity;

final class SmsDoneSendHandler extends SendSMSHandler {
    final SendSmsClickListener parent;

    SmsDoneSendHandler(SendSmsClickListener listener, Activity te, String sendNumber,
            String smsMessage) {
        super(te, sendNumber, smsMessage);
        this.parent = listener;
    }

    @Override
    public final void onAfterHandler(String phone, String password) {
        this.parent.openIdTask.handler.sendEmptyMessage(1);
    }
}
