/*
 * Pairs a bank-card tab's title view with the list adapter that tab shows, so TitleClickListener
 * can swap that adapter into the shared ListView when the title is tapped.
 */
package com.dallanex.quickpay;

import android.view.View;

public final class AdapterSlot {

    private CardListAdapter adapter;

    private View view;

    public final CardListAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(CardListAdapter cardListAdapter) {
        this.adapter = cardListAdapter;
    }

    public final View getView() {
        return this.view;
    }

    public final void setView(View view) {
        this.view = view;
    }
}
