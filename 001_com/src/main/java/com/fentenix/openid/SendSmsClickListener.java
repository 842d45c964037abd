/*
 * Dialog button that builds a registration SMS and sends it to the number from PayConfigHelper,
 * through a new SmsDoneSendHandler stored on the task.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.view.View;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class SendSmsClickListener extends DialogButtonListener {
    final OpenIdSTask openIdTask;
    final Activity activity;

    SendSmsClickListener(OpenIdSTask openIdTask, Activity activity) {
        super();
        this.openIdTask = openIdTask;
        this.activity = activity;
    }

    @Override
    public final void onDlgClick(View v) {
        // The text joins the channel flag, "#REG#", the token id and the stored user_id, separated
        // by "#"; user_id falls back to "0" when absent.
        String smsMessage = PayConfigHelper.getInstance(this.activity).getChannelFlag2() + "#REG#"
                + OpenIdManager.getInstance().getTOKEN_ID() + "#"
                + this.openIdTask.tmpKeyStore.getString("user_id", "0");
        // Kept in the task's field; on success this handler posts message 1 to the task's handler.
        this.openIdTask.sendSMSHandler = new SmsDoneSendHandler(this, this.activity,
            PayConfigHelper.getInstance(this.activity).getSendSmsNumber(), smsMessage);
        this.openIdTask.sendSMSHandler.handler();
    }
}
