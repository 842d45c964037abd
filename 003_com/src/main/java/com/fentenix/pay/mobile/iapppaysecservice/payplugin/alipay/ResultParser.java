package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.ParamParser;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.PayResultVerifier;
import com.fentenix.ui.res.FileDrawableLoader;

import org.json.JSONObject;

/**
 * An Alipay client result string ("resultStatus={..};memo={..};result={..}"): for the cashier, with
 * the Alipay public key its signature is checked against; for the demo, checked (PayResultVerifier)
 * and its status shown to the user.
 */
public final class ResultParser {
	final String result;
	final String alipayPublicKey;
	private final Activity activity;

	ResultParser(String result, String alipayPublicKey) {
		this.result = result;
		this.alipayPublicKey = alipayPublicKey;
		this.activity = null;
	}

	public ResultParser(String result, Activity activity) {
		this.result = result;
		this.alipayPublicKey = null;
		this.activity = activity;
	}

	/** The result's fields, split at the separator, as keys of a JSON object. */
	static JSONObject toJson(String result, String separator) {
		return ParamParser.parseToJson(result, separator);
	}

	public final void parse() {
		PayResultVerifier verifier = new PayResultVerifier(result, activity);
		int check = verifier.verify();
		String message = check == 1 ? "支付结果验签失败" : "resultStatus=" + verifier.resultStatus;
		AlipayInstallChecker.showAlert(activity, "提示", message, FileDrawableLoader.loadDrawable("pay_title_icon"));
	}
}
