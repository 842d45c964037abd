/*
 * Dialog button listener that, when clicked, finishes the hosting Android activity, reached
 * through the ChargeClickListener's owner, its page and activity2.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class CloseDialogClick extends DialogButtonListener {

    final ChargeClickListener  owner;


    CloseDialogClick(ChargeClickListener clicklistener) {
        owner = clicklistener;
    }


    @Override
    public final void onDlgClick(View view) {
        owner.owner.page.activity2.activity.finish();
    }
}
