/*
 * Opens a list dialog of denomination labels when the denomination view is tapped. A pick
 * dismisses it, stores the index as selectedDeno, shows that label and updates the hints from the
 * matching value.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class SelectDialogClickListener implements View.OnClickListener {
	final String[] items;
	final ItemSelectListener selector;
	
	SelectDialogClickListener(ItemSelectListener outClass, String[] values) {
		selector = outClass;
		items = values;
	}

	public final void onClick(View view) {
		new AlertDialog.Builder(selector.owner.owner.page.activity2.activity).
			setItems(items, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// selectedDeno is set before the hint call, which reads denoValues at that
					// index, so labels and values must line up by index.
					selector.owner.owner.selectedDeno = which;
					((TextView) selector.owner.denoView.findViewById(android.R.id.text1))
						.setText((String) selector.owner.owner.denoLabels.get(which));
					selector.owner.owner.updateHintsForAmount(
							(String) selector.owner.owner.denoValues.get(selector.owner.owner.selectedDeno));
				}
		}).show();	//当充值面额的文本框被点击时会弹出
	}
	
}
