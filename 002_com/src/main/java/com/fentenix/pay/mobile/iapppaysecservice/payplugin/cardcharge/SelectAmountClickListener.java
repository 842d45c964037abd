/*
 * Records the amount chosen in a dialog on the card order, sets payFlag to that amount minus
 * extraType, then calls payByCard. Example: choosing 50 with extraType 30 gives payFlag 20.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 对话框选项点击：保存所选值，计算差额并刷新界面
 */
final class SelectAmountClickListener extends DialogClickListener {
	final int selectedValue;
	final CardPayClickListener outer;

	SelectAmountClickListener(CardPayClickListener selectButtonListener,
			int selectedValue) {
		this.outer = selectButtonListener;
		this.selectedValue = selectedValue;
	}

	@Override
	public final void onDlgClick(View v) {
		outer.outer.order.payAccountInfo = selectedValue;
		outer.outer.payFlag = outer.outer.order.payAccountInfo
				- outer.outer.order.extraType;
		outer.outer.payByCard();
	}
}
