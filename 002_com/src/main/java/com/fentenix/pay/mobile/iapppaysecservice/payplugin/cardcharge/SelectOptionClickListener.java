package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 对话框选项点击：保存所选项并刷新界面
 */
final class SelectOptionClickListener extends DialogClickListener {
	final int selectedIndex;
	final PayClickListener outer;

	SelectOptionClickListener(PayClickListener selectButtonListener,
			int selectedIndex) {
		this.outer = selectButtonListener;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final void onDlgClick(View v) {
		// Stores the option's index, not an amount, then pays the card order with it.
		outer.outer.order.payAccountInfo = selectedIndex;
		outer.outer.payByCard();
	}
}
