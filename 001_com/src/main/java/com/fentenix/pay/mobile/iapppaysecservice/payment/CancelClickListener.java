package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Cancel button shown after status-0 polling runs out. It records a per-payType event and closes
 * the loading dialog without another query.
 */
final class CancelClickListener extends DialogButtonListener {

    final RetryPrompt owner;

    CancelClickListener(RetryPrompt outer)
    {
        this.owner = outer;
    }
    @Override
    public final void onDlgClick(View view)
    {
        if (owner.payType == 4 || owner.payType == 5) {
        	EventManager.getInstance(owner.owner.activity).saveEvent(1511);
		}else if (owner.payType == 2 || owner.payType == 11) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1605);
		}else if (owner.payType == 8) {
			EventManager.getInstance(owner.owner.activity).saveEvent(1705);
		}

        owner.dismissDialog();
    }
}
