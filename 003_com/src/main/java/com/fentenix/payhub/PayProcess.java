package com.fentenix.payhub;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.account.AccountLoginManager;
import com.fentenix.core.PayConfig;
import com.fentenix.event.PayRecordInfo;
import com.fentenix.event.PayRequestReporter;
import com.fentenix.event.TransInfo;
import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.pay.mobile.protocol.request.PayRequest2;
import com.fentenix.pay.mobile.protocol.response.PayResponse1;
import com.fentenix.pay.mobile.protocol.response.RequestHolder;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;

import java.util.Map;

/**
 * The pay hub's controller for one order: signs in silently, asks the server for the price and
 * the pay channels, shows the pay hub (a dialog here, the TV pay window on a television), and
 * hands the result to the host's callback: 1001 paid (with the order's sign and info), 1002
 * failed, 1003 cancelled, 1004 pending.
 */
public final class PayProcess {
	private static final String TAG = "PayProcess";

	public Context context;
	/** The server's config (prefs "pay_default"). */
	public PayPreferences config;

	private final Activity activity;
	private IPayResultCallback callback;
	private RequestHolder order;
	private Dialog hubDialog;
	private boolean finished;

	public PayProcess(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.config = new PayPreferences(activity);
	}

	/** Starts paying the order of the host's signed order string (its k=v pairs). */
	public final void start(Map params, IPayResultCallback callback) {
		this.callback = callback;
		this.order = new RequestHolder(params);
		PayConfig payConfig = PayConfig.getInstance();
		payConfig.responseHolder = order;
		payConfig.orderId = order.get("exorderno");
		payConfig.sign = order.get("signvalue");
		if (!TextUtils.isEmpty(order.get("appid"))) {
			payConfig.appId = order.get("appid");
		}
		payConfig.partnerId = payConfig.appId;
		// PayConfig keeps the order's price, quantity and ware as the amounts and the TV's QR code read them
		payConfig.densityDpi = PayProcessTask.parseInt(order.get("price"));
		payConfig.screenHeight = Math.max(1, PayProcessTask.parseInt(order.get("quantity")));
		payConfig.screenWidth = PayProcessTask.parseInt(order.get("waresid"));
		payConfig.callbackUrl = order.get("notifyurl");
		TransInfo.saveTransFlag(this);
		AccountLoginManager.getInstance().autoLogin(activity, payConfig.appId, new IAccountCallback() {
			@Override
			public void onCallBack(int resultCode, String flag) {
				if (resultCode == 0) {
					PayRequestReporter.reportPayRequest();
					price();
				} else {
					finish(resultCode == 2 ? 1003 : 1002);
				}
			}
		});
	}

	/** Asks the server for the price and channels of the order (PayProcessTask). */
	final void price() {
		new PayProcessTask(this, activity).start(order);
	}

	/** The price has come: shows the pay hub. */
	final void onPriced(ResponseHolder holder) {
		PayConfig.getInstance().responseConfig = holder;
		PayConfig.getInstance().productName = holder.getWaresName();
		UiModeManager uiMode = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
		if (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
			activity.startActivity(new Intent().setClassName(activity, "com.fentenix.pay.tv.FenteNixTVActivityGroup"));
			return;
		}
		if (hubDialog == null) {
			hubDialog = onCreateDialog();
		} else {
			PayViewContainer.getInstance().reset();
		}
		hubDialog.show();
	}

	/** The pay hub's dialog, holding the PayViewContainer. */
	public final Dialog onCreateDialog() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 7) {
					// the account changed (login or registration from the hub): price again
					price();
				} else if (msg.what == 5) {
					// a card pay type (2, 8): its card page takes the card's number and password
					new CardPayDialog(activity, PayProcess.this, (PayChannel) msg.obj).show();
				}
			}
		};
		PayViewContainer container = new PayViewContainer(activity, this, handler);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(container.getContentView());
		dialog.setCancelable(false);
		return dialog;
	}

	/** Pays from the user's balance (pay type 7); 106: the balance falls short. */
	public final void payWithBalance() {
		PayRequest2 request = new PayRequest2();
		request.orderId = order.get("exorderno");
		request.amount = PaymentManager.computeChannelAmount(PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
		request.feeId = PayConfig.getInstance().responseConfig.getFeeInfos().get(0).getFeeId();
		new PaymentManager().startPay(activity, request, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				if (result instanceof PayResponse1 && ((PayResponse1) result).getRetCode() == 106) {
					onPayError();
				} else {
					onPaySuccess();
				}
			}
		});
	}

	/** The TV hub's balance pay. */
	public final void startCoinPay() {
		payWithBalance();
	}

	public final void onPaySuccess() {
		finish(1001);
	}

	public final void onPayPending() {
		finish(1004);
	}

	public final void onPayError() {
		finish(1002);
	}

	public final void onPayFail() {
		finish(1003);
	}

	public final void cancelPay() {
		finish(1003);
	}

	/** The TV's order query found the order paid. */
	public final void onOrderPaid() {
		finish(1001);
	}

	/** A pay app's result (UnionPay): "pay_result" is success, fail or cancel. */
	public final void onActivityResult(int requestCode, Intent data) {
		String result = data == null ? null : data.getStringExtra("pay_result");
		if ("success".equalsIgnoreCase(result)) {
			onPaySuccess();
		} else if ("cancel".equalsIgnoreCase(result)) {
			onPayFail();
		} else {
			onPayError();
		}
	}

	public final void onDestroy() {
		if (hubDialog != null && hubDialog.isShowing()) {
			hubDialog.dismiss();
		}
		if (!finished) {
			cancelPay();
		}
	}

	private void finish(int resultCode) {
		if (finished) {
			return;
		}
		finished = true;
		if (hubDialog != null && hubDialog.isShowing()) {
			hubDialog.dismiss();
		}
		LogUtil.log(TAG, "finish()", "result = " + resultCode);
		// the transaction report: from the pay's start (trans_flag) to its result
		PayRecordInfo record = new PayRecordInfo();
		record.begTime = TransInfo.loadTransFlag(this);
		record.waresId = order.get("waresid");
		record.result = resultCode == 1001 ? "0" : "1";
		TransInfo.reportTransInfo(this, record);
		if (callback != null) {
			if (resultCode == 1001) {
				callback.onPayResult(resultCode, PayConfig.getInstance().sign, PayConfig.getInstance().orderId);
			} else {
				callback.onPayResult(resultCode, "", "");
			}
		}
	}

	// The host activity's lifecycle, forwarded by PayProxy: noted in the debug log.
	public static void onResume() {
		LogUtil.log(TAG, "lifecycle", "onResume");
	}

	public static void onPause() {
		LogUtil.log(TAG, "lifecycle", "onPause");
	}

	public static void onSaveInstanceState() {
		LogUtil.log(TAG, "lifecycle", "onSaveInstanceState");
	}

	public static void onConfigurationChanged() {
		LogUtil.log(TAG, "lifecycle", "onConfigurationChanged");
	}

	public static void onRestart() {
		LogUtil.log(TAG, "lifecycle", "onRestart");
	}

	public static void onStart() {
		LogUtil.log(TAG, "lifecycle", "onStart");
	}

	public static void onStop() {
		LogUtil.log(TAG, "lifecycle", "onStop");
	}
}
