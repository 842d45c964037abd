package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Button of the timeout dialog. It records the event, shows a short toast and stores the order id
 * in static pendingOrderId.
 */
final class PayFailClickListener extends DialogButtonListener
{
    final RetryPrompt owner;

    PayFailClickListener(RetryPrompt outer)
    {
        this.owner = outer;
    }

    @Override
    public final void onDlgClick(View view)
    {
    	EventManager.getInstance(owner.owner.activity).saveEvent(1509);
        Toast.makeText(owner.owner.activity, "支付失败", 0).show();
        PayResultQuerier.pendingOrderId = owner.orderId;

    }
}
