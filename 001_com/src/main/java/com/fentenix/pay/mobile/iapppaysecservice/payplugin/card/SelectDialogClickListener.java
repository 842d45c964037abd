package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Opens a list of denomination names on the host activity. A pick stores its index and loads the
 * cardValues entry at that index, so items and cardValues must keep the same order.
 */
final class SelectDialogClickListener implements View.OnClickListener {
	final String[] items;
	final ItemSelectListener selector;
	
	SelectDialogClickListener(ItemSelectListener outClass, String[] values) {
		selector = outClass;
		items = values;
	}

	public final void onClick(View view) {
		new AlertDialog.Builder(selector.owner.handler.payPage.host.activity).
			setItems(items, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					selector.owner.handler.selectedIndex = which;
					((TextView) selector.owner.valueView.findViewById(android.R.id.text1))
						.setText(selector.owner.handler.cardNames.get(which));
					CardPayHandler.loadCardValues(selector.owner.handler, 
							selector.owner.handler.cardValues.get(selector.owner.handler.selectedIndex));
				}
		}).show();	//当充值面额的文本框被点击时会弹出
	}
	
}
