package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Cancel button shown after retries for -2, -1 or -99 run out. It records a per-payType event and
 * closes the loading dialog; no query is scheduled.
 */
final class ExitClickListener extends DialogButtonListener {

    final RetryPrompt owner;

    ExitClickListener(RetryPrompt outer)
    {
        this.owner = outer;
    }
    @Override
    public final void onDlgClick(View view)
    {
    	if (owner.payType == 4 || owner.payType == 5) {
        	EventManager.getInstance(owner.owner.activity).saveEvent(1513);
		}else if (owner.payType == 2 || owner.payType == 11) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1607);
		}else if (owner.payType == 8) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1707);
		}

        owner.dismissDialog();
    }
}
