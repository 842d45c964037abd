/*
 * Logs a bank choice: when a row of a card list is tapped, it reads that row's data from the
 * adapter it was built with. It then records an event with the bank name under BankCardPage's
 * resolved class name.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.AdapterView;

final class CardItemClickListener implements AdapterView.OnItemClickListener {

    final BankCardPage page;

    final CardListAdapter adapter;

    CardItemClickListener(BankCardPage bankCardPage, CardListAdapter cardListAdapter) {
        this.page = bankCardPage;
        this.adapter = cardListAdapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The cast holds only for rows built from a BankBean.
        BankBean bankBean = (BankBean) this.adapter.getItemData(i);
        EventLogger.logEvent(this.page.dallanexActivity, ClassNameResolver.resolve(BankCardPage.class), "10100002", bankBean.getBankName(), true);
    }
}
