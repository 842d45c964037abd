package com.fentenix.openid;

import android.view.View;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class SendSmsClickListener extends DialogButtonListener {
    final OpenIdSTask$2 task;

    SendSmsClickListener(OpenIdSTask$2 ta) {
        super();
        this.task = ta;
    }

    @Override
    public final void onDlgClick(View v) {
        // Layout is channel flag, "#REG#", token id, "#", user id. The user id falls back to "0"
        // when tmpKeyStore has none.
        String smsMessage = PayConfigHelper.getInstance(this.task.activity).getChannelFlag2() + "#REG#"
                + OpenIdManager.getInstance().getTOKEN_ID() + "#"
                + this.task.openIdTask.tmpKeyStore.getString("user_id", "0");
        // Stored on the task, replacing any earlier handler.
        this.task.openIdTask.sendSMSHandler = new SmsDoneSendHandler(this, this.task.activity,
            PayConfigHelper.getInstance(this.task.activity).getSendSmsNumber(), smsMessage);
        this.task.openIdTask.sendSMSHandler.handler();
    }
}
