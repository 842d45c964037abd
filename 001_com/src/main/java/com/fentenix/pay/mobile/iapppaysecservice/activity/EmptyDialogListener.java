/*
 * Button handler whose click does nothing, so the button only does what DialogButtonListener
 * itself does; the owner it is given is stored but not used by the click.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class EmptyDialogListener extends DialogButtonListener {
    final RemotePriceQueryCallback owner;

    EmptyDialogListener(RemotePriceQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
    }
}
