/*
 * Shows a list dialog of card type options when its view is clicked. On a pick, it writes entries
 * from ChannelPayHandler's lists back into the handler and sets the spinner's text1 label.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class CardTypeClickListener implements View.OnClickListener {

    final String[] options;
    final View spinner;
    final ChannelPayHandler outer;

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.getActivity().mActivity);
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The picked index reads three handler lists, so each list must line up with
                // options. An index past any list's end throws IndexOutOfBoundsException.
                outer.cardType = (String) outer.cardTypeCodes
                        .get(which);
                outer.cardTypeCode = (String) outer.denoCodes
                        .get(which);
                ((TextView) spinner
                        .findViewById(android.R.id.text1))
                        .setText((CharSequence) outer.cardTypeNames
                                .get(which));
            }
        }).show();
    }

    CardTypeClickListener(ChannelPayHandler handler, String[] strings, View view) {
        super();
        outer = handler;
        options = strings;
        spinner = view;
    }
}
