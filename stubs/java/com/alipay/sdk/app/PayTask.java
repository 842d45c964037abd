/*
 * Stand-in for the Alipay client SDK's PayTask (the vendor jar is not shipped). It does not pay: every
 * pay answers "user cancelled" (resultStatus 6001) in the SDK's result-string format, unless a test's
 * own call sets another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer of every pay; only a test sets another. */
	public static String answer = "resultStatus={6001};memo={用户取消};result={}";

	/** The last order handed to pay, as the merchant signed it. */
	public static String order;

	public PayTask(Activity activity) {
	}

	/** The older SDK's form (002 and 004 call it). */
	public String pay(String orderInfo) {
		return pay(orderInfo, true);
	}

	public String pay(String orderInfo, boolean showLoading) {
		order = orderInfo;
		return answer;
	}
}
