package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class RetryClickListener extends DialogButtonListener {

    final RetryPrompt owner;

    RetryClickListener(RetryPrompt outer)
    {
        this.owner = outer;
    }
    @Override
    public final void onDlgClick(View view)
    {
        if (owner.payType == 4 || owner.payType == 5) {
        	EventManager.getInstance(owner.owner.activity).saveEvent(1510);
		}else if (owner.payType == 2  || owner.payType == 11) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1604);
		}else if (owner.payType == 8) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1704);
		}

        // Refill before the immediate query; otherwise the next status-0 response would find zero
        // retries and reopen this dialog at once.
        owner.owner.remainingRetries = owner.owner.maxRetries;
        owner.owner.handler.sendEmptyMessage(2);
    }
}
