package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.PayResultVerifier;
import com.fentenix.ui.res.FileDrawableLoader;

/**
 * Tells the demo's user the outcome of an Alipay client pay: the client's result string is
 * checked (PayResultVerifier) and its status shown.
 */
public final class ResultParser {
	private final String result;
	private final Activity activity;

	public ResultParser(String result, Activity activity) {
		this.result = result;
		this.activity = activity;
	}

	public final void parse() {
		PayResultVerifier verifier = new PayResultVerifier(result, activity);
		int check = verifier.verify();
		String message = check == 1 ? "支付结果验签失败" : "resultStatus=" + verifier.resultStatus;
		AlipayInstallChecker.showAlert(activity, "提示", message, FileDrawableLoader.loadDrawable("pay_title_icon"));
	}
}
