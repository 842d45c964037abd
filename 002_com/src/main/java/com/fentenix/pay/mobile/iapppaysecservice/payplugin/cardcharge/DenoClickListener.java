/*
 * Opens a list dialog of face value labels for the picker layout. Choosing one sets the handler's
 * selectedDeno to that position, shows its label in the picker's text view and refreshes the input
 * hints from the raw value at the same index. The labels array is fixed at construction, while the
 * shown text and hints read the handler's current lists.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class DenoClickListener implements View.OnClickListener {

    final String labels[];
    final View denoView;
    final CardChargeHandler outer;

    DenoClickListener(CardChargeHandler handler, String labels[], View denoView) {
        outer = handler;
        this.labels = labels;
        this.denoView =denoView;
    }

    public final void onClick(View v) {
        Activity activity = outer.getActivity().mActivity;
        android.content.DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                outer.selectedDeno = which;
                TextView textView = (TextView)denoView.findViewById(0x1020014);
                textView.setText((CharSequence)outer.denoLabels.get(which));
                outer.setHintsForDeno(outer.denoValues.get(outer.selectedDeno));
            }
        };
        (new AlertDialog.Builder(activity)).setItems(labels, listener).show();
    }
}
