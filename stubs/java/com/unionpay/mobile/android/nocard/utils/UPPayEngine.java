/*
 * Stand-in for the UnionPay plug-in's pay engine (the vendor's engine, with its native library
 * libentryex, talks to the bank; it is not shipped). It answers each request on the main thread, as the
 * engine's callbacks do, through BaseActivity.onResponse: init gives the no-card page (the card number
 * input and the confirm entry); the bank refuses every card, so no pay is ever made; the user check
 * finds no user; the login rules are empty; a card is deleted.
 */
package com.unionpay.mobile.android.nocard.utils;

import android.os.Handler;
import android.os.Looper;

import com.unionpay.mobile.android.plugin.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPPayEngine {

	private final BaseActivity activity;

	public UPPayEngine(BaseActivity activity) {
		this.activity = activity;
	}

	public void init(String tn, String mode) {
		try {
			answer(ok().put("title", "银联在线支付").put("title_bar", "银行卡支付")
					.put("pan_input", new JSONArray().put(new JSONObject().put("type", "pan").put("name", "pan")
							.put("label", "银行卡号").put("placeholder", "请输入银行卡号").put("regexp", "\\d{13,19}")))
					.put("confirm", new JSONObject().put("label", "下一步").put("action", "pay")));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void sendRequest(String action, String data) {
		answer(refused("银行卡支付未成功"));
	}

	public void checkUser(String data) {
		answer(refused("用户不存在"));
	}

	public void getLoginRules() {
		answer(ok());
	}

	public void deleteCard(String token) {
		answer(ok());
	}

	private static JSONObject ok() {
		return reply("0000", "");
	}

	private static JSONObject refused(String msg) {
		return reply("01", msg);
	}

	private static JSONObject reply(String resp, String msg) {
		try {
			return new JSONObject().put("resp", resp).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void answer(final JSONObject rsp) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				activity.onResponse(rsp);
			}
		});
	}
}
