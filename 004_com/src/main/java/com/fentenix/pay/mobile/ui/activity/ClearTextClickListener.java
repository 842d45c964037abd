/*
 * Dialog button listener that, on click, empties the amount input field of the
 * SelectAmountActivity passed to it.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**清空text按钮**/
final class ClearTextClickListener extends DialogButtonListener
{
	final SelectAmountActivity activity;

	ClearTextClickListener(SelectAmountActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDlgClick(View v)
	{
		activity.amountInput.setText("");
	}
}
