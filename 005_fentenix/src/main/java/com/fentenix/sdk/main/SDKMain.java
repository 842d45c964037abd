/*
 * Drives one payment through the cashier. init stores the signed params. onPreCallPayHub posts
 * them as the cashier command in the background, and openCashier fills the static Cashier,
 * ViewInfoCache and account state before it starts CashierActivity. startPay builds a channel
 * plugin through HubFactory and hands it ChannelCallback, which turns channel outcomes into
 * messages for the Handler given to setHandler; on success it first queries the server. Bind and
 * unbind reuse the login name from the cashier reply. onPayResult passes the final result once to
 * the callback held by CallbackUtil.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.fentenix.SdkManager;
import com.fentenix.callback.BindingCallback;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.callback.CallbackUtil;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.interfaces.network.protocol.response.BaseRsp;
import com.fentenix.interfaces.network.protocol.response.CashierRsp;
import com.fentenix.interfaces.network.protocol.schemas.OpenInfo_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Open_Schema;
import com.fentenix.interfaces.network.protocol.schemas.PayChannel_Schema;
import com.fentenix.ui.activity.CashierActivity;
import com.fentenix.ui.resource.ResourceHelper;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台的中枢：向服务器初始化收银台（命令 cashier）并打开 CashierActivity，按所选通道创建支付插件，
 * 把通道的结果变成收银台 PayHandler 的消息，向服务器查询支付结果（query），绑定 / 解绑账号（bind / unbind），
 * 最后把结果交给应用。
 */
public class SDKMain {

	/** 应用的支付结果回调 */
	public static IPayResultCallback mPayResultCallback;

	/**
	 * Created lazily by getInstance; the synchronized getter makes concurrent first calls share
	 * one instance.
	 */
	private static SDKMain instance;

	/**
	 * Set by init and replaced only when onPreCallPayHub receives a non-null activity.
	 */
	private Activity activity;
	private String params;
	/**
	 * Receives the cashier messages; while it is null, sendMessage drops them.
	 */
	private Handler handler;
	/**
	 * Empty until a query reports Status 1; init resets it for the next payment.
	 */
	private String appRespSign = "";
	/**
	 * Set by the channel through updateOrderID; onPaySuccess uses it when the channel passes no
	 * id.
	 */
	private String orderID = "";
	/**
	 * Taken from the cashier reply and sent as LoginName by bind and unbind, so those requests
	 * depend on an earlier openCashier.
	 */
	private String loginName = "";
	private String userStatus = "";
	private Open_Schema openSchema;
	private OpenInfo_Schema[] openInfoSchema;
	/**
	 * One callback instance serves every channel; its methods read and write this singleton's
	 * fields.
	 */
	private final PayCallback payCallback = new ChannelCallback();

	public static synchronized SDKMain getInstance() {
		if (instance == null) {
			instance = new SDKMain();
		}
		return instance;
	}

	/**
	 * @param params
	 *            transdata=...&sign=...&signtype=RSA；不是这种格式时抛出 IllegalArgumentException
	 */
	public void init(Activity activity, String appId, String params) {
		// Checks only the shape: params must start with transdata= and contain both &sign= and
		// &signtype=. A null params throws NullPointerException here.
		if (!params.startsWith("transdata=") || !params.contains("&sign=") || !params.contains("&signtype=")) {
			throw new IllegalArgumentException("params must be transdata=...&sign=...&signtype=...");
		}
		this.activity = activity;
		this.params = params;
		SdkManager.getInstance().appId = appId;
		// Clears the previous payment's sign and order id so the new payment cannot return them.
		appRespSign = "";
		orderID = "";
	}

	/** 初始化收银台并打开它；activity 为 null 时用 init 传入的 Activity */
	public void onPreCallPayHub(Activity act) {
		if (act != null) {
			activity = act;
		}
		// Held in a final local so the callback opens the cashier on the activity current when the
		// request began, even if the field changes later.
		final Activity host = activity;
		new AbstractAsyncTask(new AbstractAsyncTask.Callback() {
			@Override
			public void onCallback(Object result) {
				openCashier(host, (JSONObject) result);
			}
		}) {
			@Override
			protected Object doRequest() throws Exception {
				// The body is {"Params": params}; the value returned here is what openCashier
				// receives as result.
				return request("cashier", new JSONObject().put("Params", params));
			}
		}.execute();
	}

	private void openCashier(Activity host, JSONObject result) {
		CashierRsp rsp = BaseRsp.decodeJson(CashierRsp.class, result);
		// A failed decode or a missing header is reported to the app as PAY_ERROR with the network
		// message, and the cashier is not opened.
		if (rsp == null || rsp.getmHeader() == null) {
			onPayResult(FenteNix.PAY_ERROR, "", ResourceHelper.getString(host, "ipay_network_unconnent"));
			return;
		}
		// A nonzero RetCode becomes the pay result code, with the server's ErrMsg as the message.
		if (rsp.getmHeader().RetCode != 0) {
			onPayResult(rsp.getmHeader().RetCode, "", rsp.getmHeader().ErrMsg);
			return;
		}
		Cashier.transID = rsp.TransID;
		Cashier.feeID = rsp.FeeID;
		// Null fields become empty values so CashierActivity can loop and concatenate without null
		// checks. For example, a reply without PayChannels gives a cashier with only the bind and
		// service buttons.
		Cashier.channels = rsp.PayChannels == null ? new PayChannel_Schema[0] : rsp.PayChannels;
		ViewInfoCache.waresName = rsp.WaresName == null ? "" : rsp.WaresName;
		ViewInfoCache.price = rsp.Price == null ? "" : rsp.Price;
		loginName = rsp.LoginName == null ? "" : rsp.LoginName;
		userStatus = rsp.UserStatus == null ? "" : rsp.UserStatus;
		// An empty login name clears the current account instead of storing an empty one.
		AccountCacheHelper.getInstance().setCurAccount(
				TextUtils.isEmpty(loginName) ? null : new AccountCacheHelper.Account(loginName));
		updateAccountBindList(rsp.Open, rsp.OInfs);
		// Config is read from the raw JSON, not the decoded response, and is installed before
		// startActivity.
		PayConfigHelper.getInstance().load(result);
		SdkManager.getInstance().setConfig(PayConfigHelper.getInstance());
		host.startActivity(new Intent(host, CashierActivity.class));
	}

	/** 用户在收银台选了一个通道 */
	public void startPay(Activity act, PayChannel_Schema channel) {
		// Name and ClassPath select the plugin. A null plugin sends what 10091 with code 600 and
		// the maintenance text, and no order is placed.
		PayChannelInterface pay = HubFactory.getInstance().creatPayChannel(channel.Name, channel.ClassPath);
		if (pay == null) {
			sendMessage(10091, 600, "支付通道维护中，请使用其他方式支付");
			return;
		}
		// The order carries the transID and feeID from the last openCashier, so startPay depends
		// on it.
		pay.startPay(new OrderBean(Cashier.transID, Cashier.feeID, channel), payCallback, act);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * what selects the handler's case, code goes in arg1 and msg in obj; arg2 is always 0.
	 */
	private void sendMessage(int what, int code, String msg) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, code, 0, msg));
		}
	}

	/** 支付成功后服务器给出的签名结果：transdata=...&sign=...&signtype=RSA */
	public String getAppRespSign() {
		return appRespSign;
	}

	/** 服务器的提示信息（512） */
	public void on512Call(Activity act, String msg) {
		// One-button notice showing the server's message; the button only dismisses it.
		new CommonDialog.Builder(act).setTitle("提  示").setMessage(msg)
				.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public Open_Schema getOpenSchema() {
		return openSchema;
	}

	public OpenInfo_Schema[] getOpenInfoSchema() {
		return openInfoSchema;
	}

	/** 支付账号的状态（R、T 时支付后提示绑定） */
	public String getUserStatus() {
		return userStatus;
	}

	/**
	 * Stores the references as given; the bind screen reads them back through the getters.
	 */
	public void updateAccountBindList(Open_Schema open, OpenInfo_Schema[] infos) {
		openSchema = open;
		openInfoSchema = infos;
	}

	/** 把当前支付账号绑定到本游戏账号 */
	public void bindingAccount(BindingCallback callback) {
		accountRequest("bind", null, callback);
	}

	public void unBindingAccount(String id, BindingCallback callback) {
		accountRequest("unbind", id, callback);
	}

	/**
	 * Posts {"LoginName": loginName}, plus ID when one is given for unbind. callback.onPreExecute
	 * runs first. A null result then goes to onError with an empty JSON object, and anything else
	 * goes to onPostExeute.
	 */
	private void accountRequest(final String cmd, final String id, final BindingCallback callback) {
		new AbstractAsyncTask(new AbstractAsyncTask.Callback() {
			@Override
			public void onCallback(Object result) {
				if (result == null) {
					callback.onError(new JSONObject());
				} else {
					callback.onPostExeute((JSONObject) result);
				}
			}
		}) {
			@Override
			protected void onPreExecute() {
				callback.onPreExecute();
			}

			@Override
			protected Object doRequest() throws Exception {
				JSONObject body = new JSONObject().put("LoginName", loginName);
				if (id != null) {
					body.put("ID", id);
				}
				return request(cmd, body);
			}
		}.execute();
	}

	/** 把结果交给应用，每次支付只交一次 */
	public void onPayResult(int code, String signvalue, String msg) {
		// The callback is taken and cleared before it is invoked, so a second call in the same
		// payment does nothing.
		IPayResultCallback callback = CallbackUtil.getCallback();
		CallbackUtil.setCallback(null);
		if (callback != null) {
			callback.onPayResult(code, signvalue, msg);
		}
	}

	/** 查询订单的支付结果：Status 1 已支付，其他为处理中 */
	private void queryResult(final String id) {
		new AbstractAsyncTask(new AbstractAsyncTask.Callback() {
			@Override
			public void onCallback(Object result) {
				// No reply, or a Status other than 1, becomes 20094 with PAY_ING. A RetCode that
				// is nonzero or missing (read as -1) becomes 10101 with ErrMsg.
				JSONObject rsp = (JSONObject) result;
				if (rsp == null) {
					sendMessage(20094, FenteNix.PAY_ING, "");
				} else if (rsp.optInt("RetCode", -1) != 0) {
					sendMessage(10101, rsp.optInt("RetCode", -1), rsp.optString("ErrMsg"));
				} else if (rsp.optInt("Status") == 1) {
					// Saved before the message is sent so the handler can read it through
					// getAppRespSign.
					appRespSign = rsp.optString("SignValue");
					sendMessage(10094, FenteNix.PAY_SUCCESS, "");
				} else {
					sendMessage(20094, FenteNix.PAY_ING, "");
				}
			}
		}) {
			@Override
			protected Object doRequest() throws JSONException, java.io.IOException {
				// Queries by the given order id together with the current transID.
				return request("query", new JSONObject().put("OrderID", id).put("TransID", Cashier.transID));
			}
		}.execute();
	}

	/** 支付通道的结果 */
	private final class ChannelCallback implements PayCallback {

		@Override
		public void onPaySuccess(String id, String viewSchema) {
			// Falls back to the id stored by updateOrderID when the channel passes none.
			queryResult(TextUtils.isEmpty(id) ? orderID : id);
		}

		@Override
		public void onPayFail(String id, int code, String msg, String viewSchema) {
			// Passes the channel's code and message straight to the cashier; viewSchema is not
			// used.
			sendMessage(10101, code, msg);
		}

		@Override
		public void onPayCancel(int code) {
			LogUtil.d("pay cancelled " + code);
			// Cancel, order success and update all send what 10081 with code 0.
			sendMessage(10081, 0, "");
		}

		@Override
		public void OnorderSuccess() {
			sendMessage(10081, 0, "");
		}

		@Override
		public void onOrderFail(String id, int code, String msg, String payInfo) {
			// Both onOrderFail overloads send 10091 with the channel's code and message; payInfo
			// and viewSchema are not used.
			sendMessage(10091, code, msg);
		}

		@Override
		public void onOrderFail(String id, int code, String msg, String payInfo, String viewSchema) {
			sendMessage(10091, code, msg);
		}

		@Override
		public void onQueryPrev(String id, PayChannel_Schema payChannel, int code, String msg) {
			// The channel asks for a server check of an earlier order, so the query uses that id
			// directly.
			queryResult(id);
		}

		@Override
		public void updateOrderID(String id) {
			// Kept for onPaySuccess when the channel later reports success without an id.
			orderID = id;
		}

		@Override
		public void update(int type) {
			sendMessage(10081, 0, "");
		}
	}
}
