package com.fentenix.pay.mobile.iapppaysecservice.service;

import android.content.Context;
import android.os.AsyncTask;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.task.HttpPackage;
import com.fentenix.pay.mobile.iapppaysecservice.task.HttpRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;

import java.util.Hashtable;

/**
 * Sends the cashier's requests to the payment server and hands each reply, parsed into the reply
 * class of its command, to the callback on the main thread. The session token is set on each
 * request; the Body-Sign header is the MD5 of key + body + key with the session's random key, and
 * a reply whose Body-Sign does not match gets code 996. No network gives -2, no reply -99, an
 * unreadable reply -1.
 */
public final class PayManager {
	private static PayManager instance;

	private PayManager() {
	}

	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public void sendRequest(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		request.setTokenId(payActivity.TOKEN_ID);
		PaymentManager.getInstance().send(payActivity.mActivity, payActivity.RANDOM_KEY, request, callback);
	}

	/** The same for the requests written on the other request base class. */
	public void sendRequest(PayActivity payActivity,
			com.fentenix.pay.mobile.protocol.request.BaseRequest request, PayCallback callback) {
		request.setTokenId(payActivity.TOKEN_ID);
		String body;
		try {
			body = request.toJson();
		} catch (JSONException e) {
			body = null;
		}
		PaymentManager.post(payActivity.mActivity, payActivity.RANDOM_KEY, request.commandId, body, callback);
	}

	public void sendPassportLogout(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		sendRequest(payActivity, request, callback);
	}

	public void sendPassportLogout(PayActivity payActivity,
			com.fentenix.pay.mobile.protocol.request.BaseRequest request, PayCallback callback) {
		sendRequest(payActivity, request, callback);
	}

	public void sendAccountList(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		sendRequest(payActivity, request, callback);
	}

	public void sendAccountDetail(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		sendRequest(payActivity, request, callback);
	}

	public void sendAccountCheck(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		sendRequest(payActivity, request, callback);
	}

	public void sendAccountBind(PayActivity payActivity, BaseRequest request, PayCallback callback) {
		sendRequest(payActivity, request, callback);
	}

	/**
	 * Sends one of the 3.3.5 cashier's requests (request.BaseRequest2) the same way, and hands the
	 * reply, parsed into the model2 reply class of its command, to the RequestCallback on the main
	 * thread, with the same codes.
	 */
	public void send(PayActivity payActivity,
			com.fentenix.pay.mobile.request.BaseRequest2 request,
			com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback callback) {
		request.setTokenId(payActivity.TOKEN_ID);
		String body;
		try {
			body = request.toJsonString();
		} catch (JSONException e) {
			body = null;
		}
		sendCashier(payActivity, request.commandId, body, callback);
	}

	/** The same for the 3.3.5 cashier's requests written on the 002 request base class. */
	public void send(PayActivity payActivity, BaseRequest request,
			com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback callback) {
		request.setTokenId(payActivity.TOKEN_ID);
		String body;
		try {
			body = request.toJsonString();
		} catch (JSONException e) {
			body = null;
		}
		sendCashier(payActivity, request.commandId, body, callback);
	}

	/** The same for the 3.3.5 cashier's requests written on the protocol request base class. */
	public void send(PayActivity payActivity, com.fentenix.pay.mobile.protocol.request.BaseRequest request,
			com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback callback) {
		request.setTokenId(payActivity.TOKEN_ID);
		String body;
		try {
			body = request.toJson();
		} catch (JSONException e) {
			body = null;
		}
		sendCashier(payActivity, request.commandId, body, callback);
	}

	private void sendCashier(PayActivity payActivity, int commandId, String body,
			com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback callback) {
		new CashierTask(payActivity.mActivity, payActivity.RANDOM_KEY == null ? "" : payActivity.RANDOM_KEY,
				commandId, body, callback).execute();
	}

	/** The model2 reply class of a 3.3.5 command; commands without a reply body of their own get BaseResponse. */
	static com.fentenix.pay.mobile.model2.BaseResponse cashierResponseFor(int commandId) {
		switch (commandId) {
		case 1:
			return new com.fentenix.pay.mobile.model2.ConfigResponse();
		case 6:
			return new com.fentenix.pay.mobile.model2.AccountResponse();
		case 7:
			return new com.fentenix.pay.mobile.model2.UserInfoResponse();
		case 17:
			return new com.fentenix.pay.mobile.model2.CfgParamResponse();
		case 258:
			return new com.fentenix.pay.mobile.model2.FeeInfoResponse();
		case 513:
			return new com.fentenix.pay.mobile.model2.PayAccountResponse();
		case 520:
			return new com.fentenix.pay.mobile.model2.PayQueryResponse();
		case 533:
			return new com.fentenix.pay.mobile.model2.PayTransIdResponse();
		case 547:
			return new com.fentenix.pay.mobile.model2.PayInfoResponse();
		case 550:
			return new com.fentenix.pay.mobile.model2.ChargeTypeResponse();
		case 769:
			return new com.fentenix.pay.mobile.model2.HeaderResponse();
		default:
			return new com.fentenix.pay.mobile.model2.BaseResponse();
		}
	}

	private static final class CashierTask extends AsyncTask<Void, Void, com.fentenix.pay.mobile.model2.BaseResponse> {
		private final Context context;
		private final String sessionKey;
		private final int commandId;
		private final String body;
		private final com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback callback;

		CashierTask(Context context, String sessionKey, int commandId, String body,
				com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback callback) {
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
		protected com.fentenix.pay.mobile.model2.BaseResponse doInBackground(Void... params) {
			com.fentenix.pay.mobile.model2.BaseResponse response = cashierResponseFor(commandId);
			if (!CommonUtils.isNetworkAvailable(context)) {
				response.retCode = -2;
				return response;
			}
			try {
				if (body == null) {
					throw new JSONException("request not written");
				}
				Hashtable<String, String> headers = new Hashtable<String, String>();
				headers.put("Body-Sign", DesProxy.md5Hex(sessionKey + body + sessionKey));
				HttpPackage pkg = new HttpRequestSender(context).sendRequest(PaymentManager.PATH, body, headers);
				if (pkg == null || pkg.getBody() == null) {
					response.retCode = -99;
					return response;
				}
				response.parse(pkg.getBody());
				if (response.getRetCode() == 0 && commandId != 769 && !pkg.verifySign(sessionKey)) {
					response = new com.fentenix.pay.mobile.model2.BaseResponse();
					response.retCode = 996;
				}
			} catch (Exception e) {
				Logger.log("PayManager", "doInBackground()", e.toString());
				response = cashierResponseFor(commandId);
				response.retCode = -1;
			}
			return response;
		}

		@Override
		protected void onPostExecute(com.fentenix.pay.mobile.model2.BaseResponse response) {
			if (callback != null) {
				callback.onPostExeute(response);
			}
		}
	}
}
