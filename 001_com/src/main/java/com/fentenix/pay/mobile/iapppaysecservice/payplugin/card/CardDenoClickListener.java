/*
 * Shows the face-value choices of the spinner-style card form in a list dialog and applies the
 * pick to the shared CardPayHandler. It stores the chosen position in selectedDeno, writes the
 * label into the row's text view and rebuilds both input hints from the raw value.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

final class CardDenoClickListener
        implements View.OnClickListener {
    final CardPayHandler owner;
    final String items[];
    final View denoView;

    CardDenoClickListener(CardPayHandler cardpayhandler, String as[], View view) {
        owner = cardpayhandler;
        items = as;
        denoView = view;
    }

    public void onClick(View view) {
        new AlertDialog.Builder(owner.page.activity2.activity)
                .setItems(items, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Position into denoValues as well as denoLabels, since the labels are
                        // built from the values in the same order; the submit listener later reads
                        // the raw value at this position.
                        owner.selectedDeno = which;

                        TextView denoText = (TextView)
                                denoView.findViewById(android.R.id.text1);
                        denoText.setText((String) owner.denoLabels.get(which));

                        String value = (String) owner.denoValues.get(owner.selectedDeno);
                        int denoValue = Integer.parseInt(value);
                        // Integer division turns the raw value into whole yuan, e.g. "5000" gives
                        // 50 and the hint argument "50元"; any remainder below 100 is dropped.
                        int actualValue = denoValue / 100;

                        String actualValueStr = actualValue + "元";

                        String cardNumHint = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_please_input_cardno", actualValueStr);
                        String cardPwdHint = ResourceLoader.getInstance(owner.page.activity2.activity).getString("pay_please_input_cardpwd", actualValueStr);

                        owner.cardNumEdit.setHint(cardNumHint);
                        owner.cardPwdEdit.setHint(cardPwdHint);

                    }
                }).show();
    }

}
