/*
 * Opens a single-choice dialog of card type titles for the form layout, with the current
 * selectedType checked. It passes this listener, which holds the handler and both picker views, to
 * DialogItemClickListener as the item handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

final class CardTypeClickListener implements View.OnClickListener {

    final String types[];
    final View typeView;
    final View denoView;
    final CardChargeHandler outer;

    CardTypeClickListener(CardChargeHandler handler, String types[], View typeView, View denoView) {
        outer = handler;
        this.types = types;
        this.typeView =typeView;
        this.denoView =denoView;
    }

    public final void onClick(View v) {
        Activity activity = outer.getActivity().mActivity;
        (new AlertDialog.Builder(activity)).setSingleChoiceItems(types, outer.selectedType, new DialogItemClickListener(this)).show();
    }
}
