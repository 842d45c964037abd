/*
 * Sends signed requests to a payment server on a background thread and hands each parsed result to
 * a callback. Each public request method stamps a message id, and for some the stored token, on
 * the command. It then pairs the command with a response parser and a page name and starts a
 * RequestTask. The task checks connectivity, serializes and signs the body, posts it, parses the
 * reply and verifies the reply's signature before calling the listener on the UI thread. The
 * single shared instance holds the token and random key used for signing and verifying.
 */
package com.fentenix.openid.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.AllFeeRequest;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.BeginSessionRequest;
import com.fentenix.pay.mobile.protocol.request.ConfigRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.request.PassportRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.RegisterRequest;
import com.fentenix.pay.mobile.protocol.response.BodyParser;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.ListResponse;
import com.fentenix.pay.mobile.protocol.response.OrderResponse;
import com.fentenix.pay.mobile.protocol.response.PassportResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ProfileResponse;
import com.fentenix.pay.mobile.protocol.response.QueryResponse;
import com.fentenix.pay.mobile.protocol.response.SmsResponse;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequester;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenIdManager {
	/**
	 * Shared by every request; getIncrementMsgID keeps the ids it hands out within 1 to 10000.
	 */
	private static AtomicInteger msgIdCounter = new AtomicInteger(1);
	private String tokenId = "";
	private String randomKey = "";
	/**
	 * Wrapped around both ends of the body when signing commands 17 and 273, and used to check the
	 * signature of their replies 32785 and 33041.
	 */
	public static final String PRE_GETTING_DATA_SIGN_KEY = "abcdefghijklmnopqrstuvwx";
	/**
	 * Created lazily inside doRequest the first time a command 1 request is signed, and null until
	 * then.
	 */
	private PayPreferences cryptoHelper = null;
	/**
	 * Eagerly created singleton whose constructor leaves token and key empty. Until setRANDOM_KEY
	 * is called, requests signed with the random key are signed with the MD5 of the bare body.
	 */
	private static OpenIdManager instance = new OpenIdManager();

	private OpenIdManager() {
		setRANDOM_KEY("");
		setTOKEN_ID("");
	}

	public void setTOKEN_ID(String tokenId) {
		this.tokenId = tokenId;
	}
	public void setRANDOM_KEY(String randomKey) {
		this.randomKey = randomKey;
	}
	public String getTOKEN_ID() {
		return tokenId;
	}

	public String getRANDOM_KEY() {
		return randomKey;
	}

	/**
	 * Synchronized so the range check and the increment act as one step. It returns the current
	 * value and then advances it. After returning 10000 the counter holds 10001, so the next call
	 * resets it and returns 1. The check for zero or below also recovers from integer wraparound.
	 */
	public static synchronized int getIncrementMsgID() {
		if (msgIdCounter.get() > 10000 || msgIdCounter.get() <= 0) {
			msgIdCounter.set(1);
		}
		return msgIdCounter.getAndIncrement();
	}
	/**
	 * Reads the stream line by line and joins the lines with their line breaks dropped, so "a\nb"
	 * becomes "ab". Returns null for a null stream or when reading throws.
	 */
	public static String getStreamString(InputStream tInputStream) {
		if (tInputStream != null){
			try{
				BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
				StringBuffer tStringBuffer = new StringBuffer();
				String sTempOneLine = new String("");
				while( ( sTempOneLine = tBufferedReader.readLine()) != null){
					tStringBuffer.append(sTempOneLine);
				}
				return tStringBuffer.toString();
			}catch (Exception ex){
				return null;
			}
		}
		return null;
	}

	public static synchronized OpenIdManager getInstance() {
		return instance;
	}

	public void begSession(Activity activity, BeginSessionRequest command, DialogCallback callback) {
		command.setMsgId(getIncrementMsgID());
		RequestParams params = new RequestParams(activity, "passport", command,
				new LoginResponse(), callback);
		new RequestTask(params).execute();
	}

	/**
	 * Unlike the other request methods, when no token is stored nothing is sent and the callback
	 * is never invoked.
	 */
	public void endSession(Activity activity, EndSessionRequest command, DialogCallback callback) {
		command.msgId = getIncrementMsgID();
		command.tokenId = tokenId;
		// without a token there is no session to end
		if(command.tokenId != null && !"".equals(command.tokenId)){
			RequestParams params = new RequestParams(activity, "passport", command,
					new ProfileResponse(), callback);
			new RequestTask(params).execute();
		}
	}

	public void getConfig(Activity activity, ConfigRequest command, DialogCallback callback) {
		command.setMsgId(getIncrementMsgID());
		RequestParams params = new RequestParams(activity, "passport", command,
				new QueryResponse(), callback);
		new RequestTask(params).execute();
	}

	public void appPricing(Activity activity, AllFeeRequest command, DialogCallback callback) {
		command.setMsgId(getIncrementMsgID());
		RequestParams params = new RequestParams(activity, "charge", command,
				new ListResponse(), callback);
		new RequestTask(params).execute();
	}

	/**
	 * Register, auth and active requests carry the stored token; begin session, config, pricing
	 * and init do not.
	 */
	public void userRegister(Activity activity, RegisterRequest command, DialogCallback callback) {
		command.setTokenId(tokenId);
		command.setMsgId(getIncrementMsgID());
		RequestParams params = new RequestParams(activity, "passport", command,
				new OrderResponse(), callback);
		new RequestTask(params).execute();
	}

	public void userAuth(Activity activity, UserAuthRequest command, DialogCallback callback) {
		command.setTokenId(tokenId);
		command.setMsgId(getIncrementMsgID());
		RequestParams params = new RequestParams(activity, "passport", command,
				new SmsResponse(), callback);
		new RequestTask(params).execute();
	}

	public void init(Activity activity, SignedRequest command, DialogCallback callback) {
		command.setMsgId(getIncrementMsgID());
		RequestParams params = new RequestParams(activity, "passport", command,
				new BodyParser(), callback);
		new RequestTask(params).execute();
	}

	public void userActive(Activity activity, PassportRequest command, DialogCallback callback) {
		// The singleton is this same object, so this reads the same tokenId field the other
		// methods use.
		command.setTokenId(getInstance().getTOKEN_ID());
		command.setMsgId(getIncrementMsgID());
		RequestParams params = new RequestParams(activity, "passport", command,
				new PassportResponse(), callback);
		new RequestTask(params).execute();
	}


	/**
	 * Bundles what one RequestTask needs. The response starts as the caller's parser and is
	 * replaced by an error response on failure, so the listener gets whatever the response field
	 * holds when the task ends.
	 */
	static final class RequestParams {
		public Activity activity;
		public String pageName;
		public BaseRequest request;
		public BaseResponse response;
		public DialogCallback listener;
		/**
		 * doRequest sleeps this many milliseconds before sending when the value is positive; zero
		 * sends immediately.
		 */
		public int delayMillis = 0;

		public RequestParams(Activity activity, String pageName, BaseRequest request, BaseResponse response,
				DialogCallback listener) {
			this.activity = activity;
			this.pageName = pageName;
			this.request = request;
			this.response = response;
			this.listener = listener;
		}
	}

	/**
	 * Inner class so it can reach the manager's cryptoHelper and random key. AsyncTask runs
	 * onPreExecute and onPostExecute on the UI thread and doInBackground on a worker thread.
	 */
	final class RequestTask extends AsyncTask {
		private RequestParams params;
		private boolean netConnected = false;
		private String randomKey;
		public RequestTask(RequestParams params) {
			this.params = params;
			// Captured at construction, so a key set after the task is created does not change how
			// this request is signed or how its reply is checked.
			this.randomKey = getRANDOM_KEY();
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// The result gates both doRequest and onPostExecute. When offline, the listener gets a
			// -2 response right here and the later steps do nothing, so it is called once either
			// way.
			netConnected = ToolUtils2.isNetworkConnected(params.activity);
			if (!netConnected) {
				LogUtil.e("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");
				params.response = new BaseResponse() {
				};
				params.response.setRetCode(-2);
				params.response.errorMessage = "网络没有连接，请稍后再试！";
				params.listener.onResponse(params.response);

				return;
			} else {
				EventManager.getInstance(params.activity).saveEvent(1102);
			}
			if (params != null && params.listener != null) {
				DialogCallback listener = params.listener;

			}
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return doRequest();
		}

		/**
		 * Does not throw. Errors from serializing or sending are caught and logged, leaving
		 * signedResponse null so the -99 branch runs. Any other exception becomes -1.
		 */
		private Void doRequest() {
			if (netConnected) {
				if (this.params.delayMillis > 0) {
					try {
						Thread.sleep(this.params.delayMillis);
					} catch (Exception e) {
					}
				}
				SignedResponse signedResponse = null;

				try {
					HttpRequester requester = new HttpRequester(params.activity);
					String requestStr = null;
					try {
						requestStr = this.params.request.toJson();
					} catch (Exception e) {
						LogUtil.e("YeepayManager",
								"doInBackground()",
								e.toString());
					}
					LogUtil.e("YeepayManager",
							"doInBackground()",
							"request CommandID = "
									+ this.params.request.commandId
									+ "  and this is response CommandID = "
									+ this.params.response.getCommandId());

					LogUtil.e("req=" + requestStr);
					try {
						String paraSign = "";
						Hashtable<String, String> header = new Hashtable<String, String>();

						// the body signature depends on the command: 1 begin session, 769 init, 17/273 config and fee list
						if (1 == params.request.commandId) {
							String desData = DesProxy.md5Hex(requestStr);
							if (cryptoHelper == null) {
								cryptoHelper = new PayPreferences(params.activity);
							}
							paraSign = DesProxy.signBeginMsg(desData, KeyInfoStore.getInstance().getClientModulusKey(),
									KeyInfoStore.getInstance().getClientPrivateKey());

						} else if (769 == params.request.commandId) {
							SignedRequest ue = (SignedRequest) this.params.request;
							String desData = DesProxy.md5Hex(requestStr);
							paraSign = DesProxy.encodeInitMsg(desData, ue.signKey);

						} else if (17 == params.request.commandId || 273 == params.request.commandId) {
							paraSign = DesProxy.md5Hex(PRE_GETTING_DATA_SIGN_KEY + requestStr + PRE_GETTING_DATA_SIGN_KEY);
							LogUtil.e("config 或者 getallfee 验签:" + paraSign);
						} else {
							// For any other command, the body is wrapped in the random key
							// captured at construction and then hashed with MD5.
							paraSign = DesProxy.md5Hex(randomKey + requestStr + randomKey);
						}
						header.put("Body-Sign", paraSign);

						// The signature travels in the Body-Sign header and the JSON string is
						// sent as the body.
						signedResponse = requester.request(params.pageName, requestStr, header);

					} catch (Exception e) {
						LogUtil.e("YeepayManager",
								"doInBackground()",
								e.toString());
					}

					if (null != signedResponse) {
						String res = signedResponse.getBody();
						LogUtil.e("resp=" + res);
						LogUtil.e("YeepayManager",
								"doInBackground()",
								"respones CommandID = "
										+ this.params.response.getCommandId()
										+ "  and this is request CommandID = "
										+ this.params.request.commandId);

						boolean flag = false;
						// Parsing fills the caller's response object in place. The signature is
						// checked only when the return code is 0, so replies with other codes
						// reach the listener without a check.
						params.response.parse(res);
						signedResponse.setType(params.response.getCommandId());
						if (0 == params.response.getRetCode()) {
							// 32785 and 33041 answer the config and fee list requests
							if (32785 == params.response.getCommandId()
									|| 33041 == params.response.getCommandId()) {
								flag = signedResponse.checkSign(PRE_GETTING_DATA_SIGN_KEY);
							} else {
								flag = signedResponse.checkSign(randomKey);
							}

							// A failed check discards the parsed data and reports code 996
							// instead.
							if (false == flag) {
								params.response = new BaseResponse() {
								};
								params.response.setRetCode(996);
							}
						}

					} else {
						// No reply arrived, so the listener gets -99.
						EventManager.getInstance(this.params.activity).saveEvent(1102);
						LogUtil.e("YeepayManager",
								"doInBackground()", "no response!!");
						params.response = new BaseResponse() {
						};
						params.response.setRetCode(-99);
						params.response.errorMessage = "网络没有连接，请稍后再试！";
					}
				} catch (Exception e) {
					// Any exception escaping the steps above yields -1.
					params.response = new BaseResponse() {
					};
					params.response.setRetCode(-1);
					params.response.errorMessage = "网络没有连接，请稍后再试！";
				}
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object object) {

			super.onPostExecute(object);

			LogUtil.e("netConnect = " + netConnected);
			// Skipped when offline because onPreExecute already delivered the -2 response.
			if (netConnected) {
				if (null != params) {
					if (null != params.listener) {
						this.params.listener.onResponse(this.params.response);
					}
				}
			}
		}
	}

}
