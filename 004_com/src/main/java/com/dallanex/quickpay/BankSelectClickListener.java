/*
 * When a card number is already known, opens a detail page for it and tracks the page switch.
 * Otherwise it loads the protocol through ProtocolManager.
 */
package com.dallanex.quickpay;

import android.text.TextUtils;
import android.view.View;

final class BankSelectClickListener implements View.OnClickListener {
    
    final ElementsInputView form;

    BankSelectClickListener(ElementsInputView element) {
        form = element;
    }

    @Override
    public final void onClick(View v) {
    	if (!TextUtils.isEmpty(form.activity2.cardNo)) {
			BasePage detailPage = new HelpDetailPage(form.activity2,
					form.activity2.cardNo).getView();
			// Errors from showing the page are printed and swallowed, so a failed tap leaves the
			// current page in place.
			try {
				form.activity2.getCurrentView().showPage(detailPage,
						new BankSelectStatHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ProtocolManager manager = new ProtocolManager(form.activity2);
			manager.loadProtocol();
		}
    }
}
