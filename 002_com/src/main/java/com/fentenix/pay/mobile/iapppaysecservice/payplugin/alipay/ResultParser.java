package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.ParamParser;

import org.json.JSONObject;

/**
 * An Alipay client result string ("resultStatus={..};memo={..};result={..}") with the Alipay
 * public key its signature is checked against.
 */
final class ResultParser {
	final String result;
	final String alipayPublicKey;

	ResultParser(String result, String alipayPublicKey) {
		this.result = result;
		this.alipayPublicKey = alipayPublicKey;
	}

	/** The result's fields, split at the separator, as keys of a JSON object. */
	static JSONObject toJson(String result, String separator) {
		return ParamParser.parseToJson(result, separator);
	}
}
