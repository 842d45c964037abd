/*
 * Extracts resultStatus from a payment SDK's result string, split on semicolons by ParamParser.
 * Empty input leaves the status as empty text.
 */
package com.fentenix.pay.channel.alipay;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.ParamParser;

/**
 * 支付宝 PayTask.pay 的返回串：resultStatus={9000};memo={...};result={...}
 */
public class Result {

	private String resultStatus = "";

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String status = ParamParser.parseToJson(rawResult, ";").optString("resultStatus");
		// Strips one pair of braces, so {9000} becomes 9000; a value without both braces is kept
		// as it is.
		if (status.startsWith("{") && status.endsWith("}")) {
			status = status.substring(1, status.length() - 1);
		}
		resultStatus = status;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
