/*
 * Handles a pick in the card-type dialog. It shows the chosen type, reloads that type's
 * denomination options and resets the denomination to entry 0 with its hints. It then rebinds the
 * denomination view to a picker of the new labels.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 选择充值类型的监听事件
 */
final class ItemSelectListener implements DialogInterface.OnClickListener {
	final CardTypeClickListener owner;
	
	ItemSelectListener(CardTypeClickListener outClass) {
		owner = outClass;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((TextView) owner.typeView.findViewById(android.R.id.text1)).setText(owner.items[which]);	//更改充值卡类型的显示文字
		owner.owner.loadDenoOptions(which);	//更新当前选中的充值卡类型
		((TextView) owner.denoView.findViewById(android.R.id.text1))
		.setText((String) owner.owner.denoLabels.get(0));	//将充值面额的显示文字更改为某类充值卡的可选项中的第一项
		owner.owner.selectedDeno = 0;	//将充值面额的索引置为0
		owner.owner.updateHintsForAmount(
				(String) owner.owner.denoValues.get(owner.owner.selectedDeno));
		
		// Copies the labels that loadDenoOptions refilled into an array for the picker; the get(0)
		// above also needs them to be non-empty.
		String[] values = new String[owner.owner.denoLabels.size()];
		for (int i = 0; i < owner.owner.denoLabels.size(); i++) {
			values[i] = (String) owner.owner.denoLabels.get(i);
		}
		
		owner.denoView.setOnClickListener(new SelectDialogClickListener(this, values));
	}
}
