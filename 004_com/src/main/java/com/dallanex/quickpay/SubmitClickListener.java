/*
 * onClick checks the form's fields one at a time and shows an alert for the first one that fails.
 * If every check passes, it sets smsSent, shows a loading message and starts a card BIN check
 * through SmsSendCallback, passing this listener and the phone number. postRequest builds the
 * request parameters from the form state and card type, RSA-encrypts the card number and sends the
 * request asynchronously with a ResponseHandler bound to the form.
 */
package com.dallanex.quickpay;

import android.view.View;
import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.RsaUtil;

final class SubmitClickListener implements View.OnClickListener {
	final ElementsInputView form;

	SubmitClickListener(ElementsInputView element) {
		form = element;
	}

	@Override
	public final void onClick(View v) {
		EventLogger.logEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100015", false);
		// The number is read through fieldValue with the preset mobile id from paramBean, and
		// copied to a local before the checks run.
		form.phoneNumber = ElementsInputView.fieldValue(form.mobileField,
				form.paramBean.getPayInfoBean().getMobileId());
		String mobileNo = form.phoneNumber;
		// Expiry and CVN2 are checked only for card type "1"; other types skip straight to the
		// holder checks.
		if (form.cardType.equals("1")) {
			if (!form.isExpiryValid()) {
				CommonUtil.showAlert(form.activity, "错误", "有效期输入有误");
				return;
			}
			if (!form.isCvn2Valid()) {
				CommonUtil.showAlert(form.activity, "错误", "安全码输入有误");
				return;
			}
		}
		if (!form.isCardHolderValid()) {
			CommonUtil.showAlert(form.activity, "错误", "姓名输入有误");
			return;
		}
		if (!form.isIdentityCodeValid()) {
			CommonUtil.showAlert(form.activity, "错误", "身份证号输入有误");
			return;
		}
		if (!form.isCardNumberValid()) {
			CommonUtil.showAlert(form.activity, "错误", "银行卡号输入有误");
			return;
		}
		if (!form.isMobileValid()) {
			CommonUtil.showAlert(form.activity, "错误", "手机号码输入有误");
			return;
		}
		// smsSent is set before the BIN check starts, not when it finishes.
		form.smsSent = true;
		form.loadingHelper.showMessage("正在请求下发短信验证码...");
		ElementsInputView.checkCardBin(form, new SmsSendCallback(this, mobileNo));
	}

	/**
	 * Reads the card number, expiry, CVN2 history and holder fields straight from the form, so it
	 * must be called after onClick's checks have passed.
	 */
	final void postRequest(String mediaId, String transCode,
			String merId) {
		String[][] params;
		// There are three parameter sets. For card type "1" with isB007CreditCard, the holder and
		// identity fields are left out. For card type "1" otherwise, every field is sent. For any
		// other type, validDate and cvv2 are left out. Spaces are removed before encryption, so
		// "6222 0000" is sent as "62220000". validDate joins the year and month, so "31" plus "07"
		// gives "3107". cvv2 is the last entry of cvn2History, and an empty list throws.
		// identityCode is upper-cased, so a trailing "x" is sent as "X".
		if (form.cardType.equals("1")) {
			if (form.isB007CreditCard())
				params = new String[][] {
						{ "tradeNo", form.activity.tradeNo },
						{ "mediaType", "1" },
						{ "mediaId", mediaId },
						{ "merId", merId },
						{
								"cardId",
								RsaUtil
										.encrypt(
												form.cardNumberField
														.getText()
														.toString()
														.replace(" ", ""),
												CommonUtil
														.getPublicKey(form.activity)) },
						{ "validDate",
								form.expiryYear + form.expiryMonth },
						{
								"cvv2",
								(String) form.cvn2History
										.get(form.cvn2History.size() - 1) },
						{ "cardType", form.cardType } };
			else
				params = new String[][] {
						{ "tradeNo", form.activity.tradeNo },
						{ "mediaType", "1" },
						{ "mediaId", mediaId },
						{ "merId", merId },
						{
								"cardId",
								RsaUtil
										.encrypt(
												form.cardNumberField
														.getText()
														.toString()
														.replace(" ", ""),
												CommonUtil
														.getPublicKey(form.activity)) },
						{
								"cardHolder",
								ElementsInputView.fieldValue(
												form.cardHolderField,
												form.paramBean
														.getPayInfoBean()
														.getCardHolder()) },
						{ "validDate",
								form.expiryYear + form.expiryMonth },
						{
								"cvv2",
								(String) form.cvn2History
										.get(form.cvn2History.size() - 1) },
						{ "identityType", "1" },
						{
								"identityCode",
								ElementsInputView.fieldValue(
												form.idCardField,
												form.paramBean
														.getPayInfoBean()
														.getIdentityCode())
										.toUpperCase() },
						{ "cardType", form.cardType } };
		} else
			params = new String[][] {
					{ "tradeNo", form.activity.tradeNo },
					{ "mediaType", "1" },
					{ "mediaId", mediaId },
					{ "merId", merId },
					{
							"cardId",
							RsaUtil.encrypt(form.cardNumberField
									.getText().toString().replace(" ",
											""), CommonUtil
									.getPublicKey(form.activity)) },
					{
							"cardHolder",
							ElementsInputView.fieldValue(form.cardHolderField,
									form.paramBean.getPayInfoBean()
											.getCardHolder()) },
					{ "identityType", "1" },
					{
							"identityCode",
							ElementsInputView.fieldValue(form.idCardField,
									form.paramBean.getPayInfoBean()
											.getIdentityCode())
									.toUpperCase() },
					{ "cardType", form.cardType } };
		// Sent through the AsyncHttpClient singleton, with transCode and 513 wrapped in
		// RequestParams2; ResponseHandler receives the reply for this form.
		AsyncHttpClient.getInstance(form.activity)
				.sendRequest(
						form.activity,
						"http://m.payment.example:8080/wirelessbusi/commenurl",
						new RequestParams2(transCode, 513, params, form.activity),
						new ResponseHandler(form));
	}
}
