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

	/**
	 * The type must be selected before cardNames is read, and the index reset to 0 before values
	 * load, so the first denomination shows and loads. An empty cardNames list would throw at
	 * get(0).
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((TextView) owner.typeView.findViewById(android.R.id.text1)).setText(owner.typeNames[which]);	//更改充值卡类型的显示文字
		CardPayHandler.selectCardType(owner.handler, which);	//更新当前选中的充值卡类型
		((TextView) owner.valueView.findViewById(android.R.id.text1))
		.setText(owner.handler.cardNames.get(0));	//将充值面额的显示文字更改为某类充值卡的可选项中的第一项
		owner.handler.selectedIndex = 0;	//将充值面额的索引置为0
		CardPayHandler.loadCardValues(owner.handler, 
				owner.handler.cardValues.get(owner.handler.selectedIndex));
		
		String[] values = new String[owner.handler.cardNames.size()];
		for (int i = 0; i < owner.handler.cardNames.size(); i++) {
			values[i] = owner.handler.cardNames.get(i);
		}
		
		// The denomination listener is replaced so its dialog lists the new type's names. The
		// array is a copy, so later cardNames changes do not reach it.
		owner.valueView.setOnClickListener(new SelectDialogClickListener(this, values));
	}
}
