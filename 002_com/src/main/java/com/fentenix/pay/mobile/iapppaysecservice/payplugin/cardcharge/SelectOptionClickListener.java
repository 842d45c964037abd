package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 对话框选项点击：保存所选项并刷新界面
 */
final class SelectOptionClickListener extends DialogClickListener {
	final int selectedIndex;
	final CardChargeHandler.SelectButtonListener outer;

	SelectOptionClickListener(CardChargeHandler.SelectButtonListener selectButtonListener,
			int selectedIndex) {
		this.outer = selectButtonListener;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final void onDlgClick(View v) {
		// Stores the option's index, not an amount, and refreshOrderView then redraws the view
		// from the updated order.
		outer.outer.order.payAccountInfo = selectedIndex;
		CardChargeHandler.refreshOrderView(outer.outer);
	}
}
