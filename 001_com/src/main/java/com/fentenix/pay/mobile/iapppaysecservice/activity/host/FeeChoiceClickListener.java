/*
 * On click, shows a single-choice dialog of the fee labels with activity2.selectedIndex
 * preselected. Picking an item stores its index there, so the next dialog opens on it. It then
 * calls homeView.selectFee with that index, the labels and feeSelectLy, and closes the dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.host;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class FeeChoiceClickListener implements View.OnClickListener {
    final PayHomeView homeView;
    final String[] fees;

    FeeChoiceClickListener(PayHomeView html, String[] fees) {
        this.homeView = html;
        this.fees = fees;
    }

    public final void onClick(View v) {
        new AlertDialog.Builder(this.homeView.activity2.activity).setSingleChoiceItems(this.fees, this.homeView.activity2.selectedIndex,
                new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        FeeChoiceClickListener.this.homeView.activity2.selectedIndex = which;
                        FeeChoiceClickListener.this.homeView.selectFee(which, FeeChoiceClickListener.this.fees,
                                FeeChoiceClickListener.this.homeView.feeSelectLy);
                        dialog.dismiss();
                    }
                }).show();
    }
}
