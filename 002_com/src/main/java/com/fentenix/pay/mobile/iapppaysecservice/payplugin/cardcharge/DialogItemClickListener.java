package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 选择卡类型后重置面额选项
 */
final class DialogItemClickListener implements DialogInterface.OnClickListener {
	final CardTypeClickListener outer;

	DialogItemClickListener(CardTypeClickListener optionSetupListener) {
		this.outer = optionSetupListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		((TextView) outer.typeView.findViewById(android.R.id.text1))
				.setText(outer.types[which]);
		// loadDenominations runs first so that denoLabels and denoValues hold the new type's
		// denominations. The list must then have an entry at index 0, or get(0) throws.
		outer.outer.loadDenominations(which);
		((TextView) outer.denoView.findViewById(android.R.id.text1))
				.setText(outer.outer.denoLabels.get(0));
		outer.outer.selectedDeno = 0;
		outer.outer.setHintsForDeno(
				outer.outer.denoValues.get(outer.outer.selectedDeno));
		// Copied into an array because AlertDialog.setItems takes an array. The row's listener is
		// replaced on every type change, so its list matches the current type.
		String[] list = new String[outer.outer.denoLabels.size()];
		for (int i = 0; i < outer.outer.denoLabels.size(); i++) {
			list[i] = outer.outer.denoLabels.get(i);
		}
		outer.denoView.setOnClickListener(new ListButtonClickListener(this,
				list));
	}
}
