/*
 * Asks the server, on a background thread, to send a verification code. The JSON request holds a
 * transaction code, device identifiers, a signed machine id, the token, the user number, the
 * caller's extra value and the short card number. It is posted to the verify-code endpoint, and
 * the reply is parsed with the shared parseResponse.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.util.Signer;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class VerifyCodeTask extends PayHttpTask {

	/**
	 * Built from the shared baseUrl in PayHttpTask when this class is initialized.
	 */
	private static final String verifyCodeUrl = baseUrl + "/verifyCodeSend.htm";

	private final PayOrder order;

	private final String extraValue;

	private final String shortBankcard;

	private final Context context;

	private final String token;

	public VerifyCodeTask(Context context, PayOrder order, String token,
			String extraValue, String shortBankcard) {
		this.context = context;
		this.token = token;
		this.order = order;
		this.extraValue = extraValue;
		this.shortBankcard = shortBankcard;
	}

	/**
	 * As in BankCardPayTask, exceptions are caught silently, and the keys added before a failure
	 * are still returned.
	 */
	private JSONObject buildRequest(PayOrder order, String token,
			String extraValue, String shortBankcard) {
		JSONObject json = new JSONObject();
		String encryptData;
		try {
			json.put("transcode", "6008");
			json.put("imei_request", DeviceInfo.getInstance(context).getImei());
			json.put("imsi_request", DeviceInfo.getInstance(context).getImsi());
			json.put("mac_request", DeviceInfo.getInstance(context).getMac());
			json.put("", "1.0");
			json.put("", "1");
			String user_id = order.getUser_id();
			String partner = order.getOid_partner();
			// Signed the same way as the card payment request: partner id followed by user id,
			// encoded as UTF-8.
			String encryptText = partner + user_id;
			byte[] buf = encryptText.getBytes("UTF-8");
			encryptData = Signer.getInstance().sign(buf);
			json.put("machine_id", encryptData);
			json.put("token", token);
			json.put("", "10");

			json.put("oid_userno", order.getOid_userno());

			json.put("", extraValue);
			// A fixed marker that this code request belongs to a payment without a bound card.
			json.put("id_msg", "nocard_pay");
			json.put("short_bankcard", shortBankcard);
		} catch (Exception e) {
		}
		return json;
	}
	
	/**
	 * Builds the request, posts it and parses the reply off the UI thread; the result is null when
	 * the reply is not valid JSON.
	 */
	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject reqJson = buildRequest(order, token, extraValue,
				shortBankcard);
		String rsp = HttpClient2.post(verifyCodeUrl, reqJson);
		return parseResponse(rsp);
	}
}
