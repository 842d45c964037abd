/*
 * Handles a pick in the card-type dialog. It shows the chosen type name and switches the owner's
 * card type. It then resets the denomination to index 0 and rebuilds the denomination picker from
 * the current label list.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.content.DialogInterface;
import android.widget.TextView;

/**卡类型选择监听，切换后重置面额选择
 *
 */
final class SpinnerItemListener implements DialogInterface.OnClickListener {
	final CardChargeHandler.CardTypeClickListener outer;
	SpinnerItemListener(CardChargeHandler.CardTypeClickListener click) {

		this.outer = click;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		((TextView) outer.typeSpinner.findViewById(android.R.id.text1)).setText(outer.typeNames[i]);
		outer.owner.setCardType(i);
		((TextView) outer.denoSpinner.findViewById(android.R.id.text1)).setText((CharSequence) outer.owner.denoLabels.get(0));
		outer.owner.selectedDeno = 0;
		outer.owner.setHintsFromValue((String) outer.owner.denoValues.get(outer.owner.selectedDeno));
		outer.owner.updateFeeText(Integer
				.parseInt((String) outer.owner.denoValues.get(outer.owner.selectedDeno)));

		String[] as = new String[outer.owner.denoLabels.size()];
		for (int index = 0; index < outer.owner.denoLabels.size(); index++) {
			as[index] = (String) outer.owner.denoLabels.get(index);
		}
		outer.denoSpinner.setOnClickListener(new ItemPickerClickListener(this, as));
	}
}
