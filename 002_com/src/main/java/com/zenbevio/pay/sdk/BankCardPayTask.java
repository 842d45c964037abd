/*
 * Runs a card payment on a background thread. It builds a JSON request from an order, a token, the
 * card details and an optional verification code, posts it to the bank-card pay endpoint, and
 * returns the parsed reply. The constructor stores the inputs, and doInBackground calls
 * buildRequest, then HttpClient2.post, then the parent's parseResponse. The result is null when
 * the reply cannot be parsed.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.util.Signer;
import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class BankCardPayTask extends PayHttpTask {
	private final PayOrder order;

	private final CardInfo cardInfo;

	private final Context context;

	private final String token;

	private final String verifyCode;

	/**
	 * Built from the shared baseUrl in PayHttpTask when this class is initialized.
	 */
	private static final String bankCardPayUrl = baseUrl + "/bankcardPay.htm";

	public BankCardPayTask(Context context, PayOrder order, String token,
			CardInfo cardInfo, String verifyCord) {
		this.context = context;
		this.token = token;
		this.order = order;
		this.cardInfo = cardInfo;
		this.verifyCode = verifyCord;
	}

	/**
	 * Any exception, such as a null card field or a signing failure, is caught silently. The
	 * request is then returned with only the keys added before the failure.
	 */
	private JSONObject buildRequest(PayOrder order, String token,
			CardInfo cardInfo, String verifyCode) {
		JSONObject json = new JSONObject();
		String encryptData;
		try {
			json.put("transcode", "7001");
			json.put("imei_request", DeviceInfo.getInstance(context).getImei());
			json.put("imsi_request", DeviceInfo.getInstance(context).getImsi());
			json.put("mac_request", DeviceInfo.getInstance(context).getMac());
			json.put("", "1.0");
			json.put("", "1");

			// This value is replaced below by the signature, because JSONObject keeps one value
			// per key.
			json.put("machine_id", order.getUser_id());
			String user_id = order.getUser_id();
			String partner = order.getOid_partner();
			// The signature covers the partner id followed by the user id as UTF-8 bytes; for
			// example, partner "P1" and user "U9" sign "P1U9".
			String encryptText = partner + user_id;
			byte[] buf = encryptText.getBytes("UTF-8");
			encryptData = Signer.getInstance().sign(buf);
			json.put("machine_id", encryptData);
			json.put("token", token);
			json.put("", "10");

			json.put("oid_userno", order.getOid_userno());
			json.put("user_login", order.getUser_login());

			// A card type of "0" gives pay_type 2, and any other value gives 3. A null card type
			// throws here, which leaves out this key and all later ones.
			if (cardInfo.getCard_type().equals("0")) {
				json.put("pay_type", 2);
			} else {
				json.put("pay_type", 3);
			}

			json.put("cardno", cardInfo.getCard_no());

			json.put("bankcode", cardInfo.getBank_code());

			json.put("", cardInfo.getBind_mob());

			json.put("validate", cardInfo.getVali_date());

			json.put("", cardInfo.getCvv2());

			json.put("idtype", "0");

			json.put("", cardInfo.getId_no());

			json.put("agreementno", cardInfo.getAgreementno());


			json.put("flag_wcard", "1");

			json.put("verify_code", verifyCode);
			
			// TextUtils.isEmpty treats null and "" alike: with no code, type_passwd is "1"; with a
			// code, it is "4".
			if (TextUtils.isEmpty(verifyCode)) {
				json.put("type_passwd", "1");
			} else {
				json.put("type_passwd", "4");
			}
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * Runs on the AsyncTask worker thread, so the blocking post does not hold up the UI thread.
	 */
	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject reqJson = buildRequest(order, token, cardInfo, verifyCode);
		String rsp = HttpClient2.post(bankCardPayUrl, reqJson);
		return parseResponse(rsp);
	}
}
