package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class QueryAgainClickListener extends DialogButtonListener {

    final RetryPrompt owner;

    QueryAgainClickListener(RetryPrompt outer)
    {
        this.owner = outer;
    }
    @Override
    public final void onDlgClick(View view)
    {
        if (owner.payType == 4 || owner.payType == 5) {
        	EventManager.getInstance(owner.owner.activity).saveEvent(1512);
		}else if (owner.payType == 2  || owner.payType == 11) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1606);
		}else if (owner.payType == 8) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1706);
		}

        // Refill before the immediate query, so a further network failure is retried again instead
        // of reopening this dialog at once.
        owner.owner.remainingRetries = owner.owner.maxRetries;
        owner.owner.handler.sendEmptyMessage(2);
    }
}
