/*
 * Dialog button listener that, when clicked, calls chargeByAlipay with 1 on the object reached
 * through its ChargeClickListener's owner field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class ChargeDialogClick1 extends DialogButtonListener {

    final ChargeClickListener  owner;


    ChargeDialogClick1(ChargeClickListener clicklistener) {
        owner = clicklistener;
    }


    @Override
    public final void onDlgClick(View view) {
        owner.owner.chargeByAlipay(1);
    }
}
