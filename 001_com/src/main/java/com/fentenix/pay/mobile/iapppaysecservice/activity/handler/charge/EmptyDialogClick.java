/*
 * Dialog button listener whose click does nothing; PayButtonClick uses it for the dialog shown
 * when mmInitResult is non-zero.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class EmptyDialogClick extends DialogButtonListener {

    final PayButtonClick  owner;


    EmptyDialogClick(PayButtonClick paybuttonclick) {
        owner = paybuttonclick;
    }


    @Override
    public final void onDlgClick(View view) {
    }
}
