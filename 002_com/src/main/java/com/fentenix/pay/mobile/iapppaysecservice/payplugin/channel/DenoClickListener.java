/*
 * Opens a list dialog of denominations on click. The picked index is stored in ChannelPayHandler,
 * its label is shown in the spinner's text1 view, and the handler is asked to show hints for that
 * amount.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class DenoClickListener implements View.OnClickListener {

    final String[] options;
    final View spinner;
    final ChannelPayHandler outer;

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.getActivity().mActivity);
        builder.setItems(options, new android.content.DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // This stores an index, not an amount. The pay button listeners later read
                // denoAmounts at this index and parse it as an integer, so denoAmounts must line
                // up with options.
                outer.selectedDeno = which;
                ((TextView) spinner
                        .findViewById(android.R.id.text1))
                        .setText((CharSequence) outer.denoLabels
                                .get(which));
                outer.showAmountHints((String) outer.denoAmounts
                                .get(outer.selectedDeno));
            }

        }).show();
    }

    DenoClickListener(ChannelPayHandler handler, String[] strings, View view) {
        super();
        outer = handler;
        options = strings;
        spinner = view;
    }
}
