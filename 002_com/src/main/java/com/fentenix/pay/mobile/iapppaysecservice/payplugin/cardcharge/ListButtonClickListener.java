/*
 * Opens a list dialog of denomination labels when the denomination view is clicked. Choosing an
 * entry stores its index as selectedDeno, shows its label and passes the matching denoValues entry
 * to setHintsForDeno.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 弹出面额列表供选择
 */
final class ListButtonClickListener implements View.OnClickListener {
	/**
	 * Dialog positions index straight into denoLabels and denoValues, so both lists must still
	 * line up with this array.
	 */
	final String[] items;
	final DialogItemClickListener outer;

	ListButtonClickListener(DialogItemClickListener dialogItemClickListener,
			String[] list) {
		this.outer = dialogItemClickListener;
		this.items = list;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(outer.outer.outer.getActivity().mActivity)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						outer.outer.outer.selectedDeno = which;
						((TextView) outer.outer.denoView
								.findViewById(android.R.id.text1))
								.setText(outer.outer.outer.denoLabels.get(which));

						outer.outer.outer.setHintsForDeno(
								outer.outer.outer.denoValues
										.get(outer.outer.outer.selectedDeno));
					}
				}).show();

	}
}
