/*
 * Switches the bank-card tab when a title is tapped. It compares the tapped view's tag with each
 * slot's title tag and makes the match current and highlighted. It shows that slot's adapter in
 * the page's shared ListView and resets every other title to normal.
 */
package com.dallanex.quickpay;

import android.view.View;

import java.util.List;

final class TitleClickListener implements View.OnClickListener {

    final BankCardPage page;

    TitleClickListener(BankCardPage bankCardPage) {
        this.page = bankCardPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // E.g. tapping title "1" sets currentCardType to "1", puts that slot's adapter in the list
        // and unhighlights title "0".
        for (AdapterSlot adapterSlot : (List<AdapterSlot>) this.page.slots) {
            if (view.getTag().equals(adapterSlot.getView().getTag())) {
                this.page.currentCardType = (String) view.getTag();
                this.page.currentSlot = adapterSlot;
                this.page.setPartButtonFocals(adapterSlot.getView());
                CardListAdapter adapter = this.page.currentSlot.getAdapter();
                if (this.page.listView != null) {
                    this.page.listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                this.page.setPartButtonNormal(adapterSlot.getView());
            }
        }
    }
}
