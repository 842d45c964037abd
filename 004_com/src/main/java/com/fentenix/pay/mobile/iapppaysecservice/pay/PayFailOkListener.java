package com.fentenix.pay.mobile.iapppaysecservice.pay;

import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.report.EventReporter;

final class PayFailOkListener extends DialogButtonListener {

	final QueryTask owner;

	PayFailOkListener(QueryTask queryTask) {
		this.owner = queryTask;
	}

	@Override
	public final void onDlgClick(View view) {
		// Records 1509 and shows the short failure toast; the static errorMessage gets the
		// transaction id.
		EventReporter.getInstance(owner.owner.activity).recordEvent(1509);

		PayResultQuerier.errorMessage = owner.payTransId;

		Toast.makeText(
				owner.owner.activity,
				"支付失败", Toast.LENGTH_SHORT)
				.show();
	}
}
