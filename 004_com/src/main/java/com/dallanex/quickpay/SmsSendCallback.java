/*
 * Receives the card BIN check result for an SMS request. On success it logs event 10200003 with
 * the media id and posts the request. On failure it shows the message as a card number error.
 */
package com.dallanex.quickpay;

import com.dallanex.quickpay.util.CommonUtil;

final class SmsSendCallback implements ResultCallback {
	final SubmitClickListener submitter;
	final String mediaId;

	SmsSendCallback(SubmitClickListener submitClickListener, String media) {
		submitter = submitClickListener;
		mediaId = media;
	}

	@Override
	public final void onSuccess() {
		EventLogger.logEvent(submitter.form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10200003",
				CommonUtil.wrapInParens("104002", mediaId), false);
		// Sign requests use transaction code 104007 with the merchant id. Other requests use
		// 104002 with orderInfo.getValidDate(), which postRequest sends under "merId".
		if (submitter.form.paramBean.getRequestType() == RequestType.SIGN)
			submitter.postRequest(mediaId, "104007", submitter.form.paramBean
					.getMerId());
		else
			submitter.postRequest(mediaId, "104002",
					submitter.form.activity.orderInfo.getValidDate());
	}

	@Override
	public final void onFailure(String message) {
		ElementsInputView.showCardNumberError(submitter.form, message);
	}
}
