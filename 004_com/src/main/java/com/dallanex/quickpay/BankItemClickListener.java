/*
 * Handles a tap on a bank in the card list. It stores the chosen bank and a card type in the
 * activity's payment parameters, then opens the card-details input page in the panel.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.AdapterView;

final class BankItemClickListener implements AdapterView.OnItemClickListener {

	final BankSelectView owner;
	final BankCardPage cardPage;
	final PanelSwitcher panel;

	BankItemClickListener(BankSelectView selectView, BankCardPage page,
			PanelSwitcher panel) {
		owner = selectView;
		cardPage = page;
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		BankBean bBean = (BankBean) ((CardListAdapter) parent.getAdapter())
				.getItemData(position);
		// Failures while building or showing the input page are only printed, so the list stays on
		// screen.
		try {
			// The stored card type is the opposite of the page's current type: page "0" stores "1"
			// and page "1" stores "0". Any other value leaves payParam's card type unchanged.
			if ("0".equals(cardPage.getCurrentCardType())) {
				owner.activity.payParam.setCardType("1");
			} else if ("1".equals(cardPage.getCurrentCardType())) {
				owner.activity.payParam.setCardType("0");
			}
			
			owner.activity.payParam.setBankBean(bBean);
			
			ElementsInputView eInputView = new ElementsInputView(owner.activity, owner.activity.payParam);
			
			BasePage ePage = eInputView.getView();
			
			panel.showPanel(ePage, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
