/*
 * Dialog button listener that, when clicked, calls chargeByTenpay with 21 on the object reached
 * through its ChargeClickListener's owner field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class ChargeDialogClick21 extends DialogButtonListener {

    final ChargeClickListener  owner;


    ChargeDialogClick21(ChargeClickListener chargeclicklistener) {
        owner = chargeclicklistener;
    }


    @Override
    public final void onDlgClick(View view) {
        owner.owner.chargeByTenpay(21);
    }
}
