/*
 * Click listener for the denomination spinner. It opens a list dialog of the given labels. When
 * one is picked, it stores that index as the selected denomination, shows its label, and refreshes
 * the fee text and hints from the matching entry of denoValues.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**item点击事件
 *
 */
final class ItemPickerClickListener implements View.OnClickListener {
	final SpinnerItemListener parent;
	final String[] items;
	ItemPickerClickListener(SpinnerItemListener spinneritemlistener, String as[]) {
		parent = spinneritemlistener;
		this.items = as;
	}

	public final void onClick(View view) {

		AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(
				parent.outer.owner.page.activity2.activity)).setItems(items,
				new DialogInterface.OnClickListener() {
					final ItemPickerClickListener outer;
					{
						outer = ItemPickerClickListener.this;
					}

					public final void onClick(DialogInterface dialoginterface,
											  int j) {
						dialoginterface.dismiss();
						outer.parent.outer.owner.selectedDeno = j;
						((TextView) outer.parent.outer.denoSpinner
								.findViewById(android.R.id.text1))
								.setText((CharSequence) outer.parent.outer.owner.denoLabels
										.get(j));
						// denoValues holds numeric strings parallel to denoLabels, so index j
						// picks both. A non-numeric value would throw NumberFormatException from
						// parseInt.
						outer.parent.outer.owner
								.updateFeeText(Integer
										.parseInt((String) outer.parent.outer.owner.denoValues
												.get(outer.parent.outer.owner.selectedDeno)));
						outer.parent.outer.owner.setHintsFromValue(
								(String) outer.parent.outer.owner.denoValues
										.get(outer.parent.outer.owner.selectedDeno));
					}
				});
		builder.show();
	}
}
