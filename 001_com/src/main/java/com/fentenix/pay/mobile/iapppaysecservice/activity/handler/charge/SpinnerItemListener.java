package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.content.DialogInterface;
import android.widget.TextView;

/**卡类型选择监听，切换后重置面额选择
 *
 */
final class SpinnerItemListener implements DialogInterface.OnClickListener {
	final CardTypeClick outer;
	SpinnerItemListener(CardTypeClick click) {

		this.outer = click;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		((TextView) outer.selectorView.findViewById(android.R.id.text1)).setText(outer.labels[i]);
		CardChargeHandler.access$500(outer.owner, i);
		((TextView) outer.denoView.findViewById(android.R.id.text1)).setText((CharSequence) outer.owner.denoLabels.get(0));
		outer.owner.selectedDeno = 0;
		CardChargeHandler.access$1000(outer.owner, (String) outer.owner.denoValues.get(outer.owner.selectedDeno));
		outer.owner.updateFeeText(Integer
				.parseInt((String) outer.owner.denoValues.get(outer.owner.selectedDeno)));

		String[] as = new String[outer.owner.denoLabels.size()];
		for (int index = 0; index < outer.owner.denoLabels.size(); index++) {
			as[index] = (String) outer.owner.denoLabels.get(index);
		}
		outer.denoView.setOnClickListener(new ItemPickerClickListener(this, as));
	}
}
