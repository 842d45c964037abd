/*
 * Opens a single-choice dialog of card type names with selectedType as the checked item, and
 * passes this listener, which also holds the type and face-value rows, to ItemSelectListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.view.View;

final class CardTypeClickListener
        implements View.OnClickListener {
    final CardPayHandler owner;
    final String items[];
    final View typeView;
    final View denoView;

    CardTypeClickListener(CardPayHandler cardpayhandler, String as[], View view, View view1) {
        owner = cardpayhandler;
        items = as;
        typeView = view;
        denoView = view1;
    }

    /**
     * 当每次切换类型信息时
     */
    public void onClick(View view) {
        new AlertDialog.Builder(owner.page.activity2.activity)
                .setSingleChoiceItems(items, owner.selectedType, new ItemSelectListener(this))
                .show();
    }
}
