/*
 * On click, checks the phone number and then sends an SMS through the processor's smsSender. When
 * no sender is set, it places the order directly. Both paths get the phone and the card number's
 * last four digits.
 */
package com.fentenix.oneclickpay;

import android.view.View;

final class SendSmsClickListener implements View.OnClickListener {

	final LLUnbindCardActivity activity;
	
	SendSmsClickListener(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String phoneNumber = activity.phoneEdit.getText().toString();
		if (activity.checkPhone(phoneNumber)) {
			OneClickPayProcessor p = activity.payProcessor;
			String phone = phoneNumber;
			String headerCardNo = "";
			String cardNo = p.cardNo;
			// "6222000000001234" gives "1234". A null card number, or one under four characters,
			// throws here and leaves the suffix empty.
			try {
				headerCardNo = cardNo.substring(cardNo.length() - 4,
						cardNo.length());
			} catch (Exception ex) {
				// keep the empty suffix
			}
			String safeCardNo = headerCardNo;

			if (p.smsSender != null) {
				p.smsSender.sendSms(phone, safeCardNo);
			} else {
				p.placeOrder(phone, safeCardNo);
			}
		}
	}
}
