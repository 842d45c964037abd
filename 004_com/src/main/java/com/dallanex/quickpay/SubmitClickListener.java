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
		EventLogger.onEvent(form.activity, ClassNameResolver.resolve(ElementsInputView.class), "10100015", false);
		form.phoneNumber = ElementsInputView.getElementValue(form.mobileField,
				form.paramBean.getPayInfoBean().getMobileId());
		String mobileNo = form.phoneNumber;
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
		if (!form.isNameValid()) {
			CommonUtil.showAlert(form.activity, "错误", "姓名输入有误");
			return;
		}
		if (!form.isIdCardValid()) {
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
		form.smsSent = true;
		form.loadingHelper.show("正在请求下发短信验证码...");
		form.submitData(new SmsSendCallback(this, mobileNo));
	}

	final void postRequest(String mediaId, String transCode,
			String merId) {
		String[][] params;
		if (form.cardType.equals("1")) {
			if (form.isSpecialBank())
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
								form.expiryMonth + form.expiryYear },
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
								ElementsInputView
										.getElementValue(
												form.cardHolderField,
												form.paramBean
														.getPayInfoBean()
														.getCardHolder()) },
						{ "validDate",
								form.expiryMonth + form.expiryYear },
						{
								"cvv2",
								(String) form.cvn2History
										.get(form.cvn2History.size() - 1) },
						{ "identityType", "1" },
						{
								"identityCode",
								ElementsInputView
										.getElementValue(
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
							ElementsInputView.getElementValue(form.cardHolderField,
									form.paramBean.getPayInfoBean()
											.getCardHolder()) },
					{ "identityType", "1" },
					{
							"identityCode",
							ElementsInputView.getElementValue(form.idCardField,
									form.paramBean.getPayInfoBean()
											.getIdentityCode())
									.toUpperCase() },
					{ "cardType", form.cardType } };
		PayHttpClient.getInstance(form.activity)
				.sendRequest(
						form.activity,
						"http://m.payment.example:8080/wirelessbusi/commenurl",
						new PayRequest(transCode, 513, params, form.activity),
						new SmsCodeResponseHandler(form));
	}
}
