package com.fentenix.pay.mobile.iapppaysecservice.service;

import android.content.Context;
import android.os.AsyncTask;

import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.task.HttpPackage;
import com.fentenix.pay.mobile.iapppaysecservice.task.HttpRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.AccountCheckResponse;
import com.fentenix.pay.mobile.protocol.response.AccountDetailResponse;
import com.fentenix.pay.mobile.protocol.response.AccountIdResponse;
import com.fentenix.pay.mobile.protocol.response.AccountInfoResponse;
import com.fentenix.pay.mobile.protocol.response.AccountListResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.protocol.response.ChargeListMessageResponse;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.OpenIdLoginResponse;
import com.fentenix.pay.mobile.protocol.response.OpenIdResponse;
import com.fentenix.pay.mobile.protocol.response.PassportBindResponse;
import com.fentenix.pay.mobile.protocol.response.PassportLogoutResponse;
import com.fentenix.pay.mobile.protocol.response.PassportSecureResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.protocol.response.QueryPayResultResponse;
import com.fentenix.pay.mobile.protocol.response.UserActiveResponse;
import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;

import java.util.Hashtable;

/**
 * Sends requests to the payment server and hands each reply, parsed into the reply class of its
 * command, to the callback on the main thread; PayManager sends the cashier's through it. The
 * Body-Sign header is the MD5 of key + body + key with the session's random key, and a reply whose
 * Body-Sign does not match gets code 996. No network gives -2, no reply -99, an unreadable reply -1.
 * Requests sent outside a cashier session (the notice and new-version queries of the account API)
 * carry no token, and a Body-Sign with an empty key.
 */
public final class PaymentManager {
	static final String PATH = "payment";
	private static PaymentManager instance;

	private PaymentManager() {
	}

	public static synchronized PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	public void sendRequest(Context context, BaseRequest request, PayCallback callback) {
		send(context, "", request, callback);
	}

	/** Sends one request; a request outside a cashier session signs with an empty key. */
	void send(Context context, String sessionKey, BaseRequest request, PayCallback callback) {
		String body;
		try {
			body = request.toJsonString();
		} catch (JSONException e) {
			body = null;
		}
		post(context, sessionKey, request.commandId, body, callback);
	}

	/** Sends a written request body of a command; a null key signs with an empty one. */
	static void post(Context context, String sessionKey, int commandId, String body, PayCallback callback) {
		new RequestTask(context, sessionKey == null ? "" : sessionKey, commandId, body, callback).execute();
	}

	/** The reply class of a command; commands without a reply body of their own get BaseResponse2. */
	static BaseResponse2 responseFor(int commandId) {
		switch (commandId) {
		case 1:
			return new PassportBindResponse();
		case 6:
			return new AccountIdResponse();
		case 7:
			return new LoginResponse();
		case 17:
			return new ConfigResponse();
		case 23:
			return new PassportLogoutResponse();
		case 24:
			return new UserActiveResponse();
		case 33:
			return new QueryPayResultResponse();
		case 258:
			return new ChargeListMessageResponse();
		case 513:
			return new AccountDetailResponse();
		case 520:
			return new AccountListResponse();
		case 533:
			return new AccountCheckResponse();
		case 547:
			return new PayResponse();
		case 550:
			return new AccountInfoResponse();
		case 769:
			return new PassportSecureResponse();
		case 1025:
			return new OpenIdResponse();
		case 1026:
			return new OpenIdLoginResponse();
		default:
			return new BaseResponse2();
		}
	}

	private static final class RequestTask extends AsyncTask<Void, Void, BaseResponse2> {
		private final Context context;
		private final String sessionKey;
		private final int commandId;
		private final String body;
		private final PayCallback callback;

		RequestTask(Context context, String sessionKey, int commandId, String body, PayCallback callback) {
			this.context = context;
			this.sessionKey = sessionKey;
			this.commandId = commandId;
			this.body = body;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			if (callback != null) {
				callback.onPreExecute();
			}
		}

		@Override
		protected BaseResponse2 doInBackground(Void... params) {
			BaseResponse2 response = responseFor(commandId);
			if (!CommonUtils.isNetworkAvailable(context)) {
				response.setRetCode(-2);
				return response;
			}
			try {
				if (body == null) {
					throw new JSONException("request not written");
				}
				Hashtable<String, String> headers = new Hashtable<String, String>();
				headers.put("Body-Sign", DesProxy.md5Hex(sessionKey + body + sessionKey));
				HttpPackage pkg = new HttpRequestSender(context).sendRequest(PATH, body, headers);
				if (pkg == null || pkg.getBody() == null) {
					response.setRetCode(-99);
					return response;
				}
				response.parse(pkg.getBody());
				if (response.getRetCode() == 0 && commandId != 769 && !pkg.verifySign(sessionKey)) {
					response = new BaseResponse2();
					response.setRetCode(996);
				}
			} catch (Exception e) {
				Logger.log("PaymentManager", "doInBackground()", e.toString());
				response = responseFor(commandId);
				response.setRetCode(-1);
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse2 response) {
			if (callback != null) {
				callback.onPostExeute(response);
			}
		}
	}
}

