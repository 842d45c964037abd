/*
 * Polls the payment service for the outcome of one order and reports it to a PayResultListener.
 * startQuery stores the order id and listener, builds a QueryRequest and a LoadingDialogCallback,
 * then posts message 2 to the handler, which sends the request through RequestManager with that
 * callback. The callback's onResponse decides by return code and pay state whether to report a
 * result, retry after retryDelayMillis, or show a dialog. Each retry posts message 2 again, so
 * every send passes the stopped check. retryCount is shared by the callback, the dialogs and the
 * constructor, and counts down from maxRetries.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.dialog.ConfirmDialog;
import com.fentenix.dialog.DialogBuilder;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.QueryPayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.handler.LoadingDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.request.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

public class PayResultQuerier {

	final static String TAG = PayResultQuerier.class.getSimpleName();
	Activity activity;
	/**
	 * Retries left before the timeout dialog appears; it is decremented before each delayed resend
	 * and reset to maxRetries when the user chooses to keep waiting.
	 */
	volatile int retryCount;
	int maxRetries = 3; // 默认重试次数
	/**
	 * Delay between queries, built from the seconds stored under query_pertime_period, so "5"
	 * gives 5000 ms; it falls back to 3000 ms if that value does not parse.
	 */
	int retryDelayMillis;
	private PayPreferences paramStore;
	/**
	 * When true, a pending message 2 sends nothing, which ends the polling loop.
	 */
	private volatile boolean stopped = false;
	public static boolean isPaying = false;

	private QueryRequest request;
	/** The query under way, for the dialogs that end it (PayCheckTask). */
	String orderId;
	PayResultListener listener;
	private LoadingDialogCallback queryTask;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this object; message 2 is the only message it acts on.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				if (!stopped) {
					RequestManager.getInstance().sendOrderPayment(
							activity, request, queryTask);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	public PayResultQuerier(Activity activity) {
		this.activity = activity;
		paramStore = new PayPreferences(this.activity);
		try {
			String secsString = this.paramStore.getString(
					"query_pertime_period", "5");
			retryDelayMillis = (Integer.parseInt(secsString)) * 1000;
		} catch (Exception localException) {
			retryDelayMillis = 3000;
			LogUtil.log((new StringBuilder())
							.append("get param's delayMillions,  cause error=")
							.append(localException.toString()).toString());
		}
		try {
			maxRetries = Integer.parseInt(this.paramStore
					.getString("query_max_times", "3"));
		} catch (Exception localException) {
			LogUtil.log((new StringBuilder())
							.append("get param's requestMaxTimes cause error=")
							.append(localException.toString()).toString());
		}
		// With maxRetries 3 the order is queried up to four times before the timeout dialog
		// appears: the first send, then three delayed resends as retryCount goes 3, 2, 1, 0.
		retryCount = maxRetries;
	}

	public final void startQuery(final boolean isCharge, final String orderId,
			final PayResultListener listener) {
		LogUtil.log("PayActivity", "queryPayResult()", "start query payResult");
		this.orderId = orderId;
		this.listener = listener;
		request = new QueryRequest(orderId);
		String msg = null;
		if (isCharge) {
			msg = DrawableLoader.getInstance(activity).getString("pay_querying_chargeresult");
		} else {
			msg = DrawableLoader.getInstance(activity).getString("pay_querying_payresult");
		}
		queryTask = new LoadingDialogCallback(activity, msg) {
			// Shared path for an unfinished payment: resend after the delay while retries remain,
			// otherwise ask the user whether to keep waiting; cancelling reports 1004 with the
			// last known balance.
			private void handleUnfinished(final int balance) {
				if (retryCount > 0) {
					retryCount--;
					handler.sendEmptyMessageDelayed(2,retryDelayMillis);
				} else {
					final ConfirmDialog timeoutDialog = new ConfirmDialog(
							activity);
					timeoutDialog.setCancelable(false);
					timeoutDialog.setMessage(DrawableLoader.getInstance(activity).getString("pay_query_payresult_time_out"));
					timeoutDialog.setCancelListener(new View.OnClickListener() {
						@Override
						public final void onClick(View paramAnonymousView) {
							dismissDialog();
							timeoutDialog.dismiss();
							LogUtil.log("query payresult it user's balance:"+ balance);
                    		listener.onPayResult(1004, orderId, balance);
						}
					});
					timeoutDialog
							.setConfirmListener(new View.OnClickListener() {
								@Override
								public final void onClick(View paramAnonymousView) {
									// Choosing to wait restores the full retry budget and queries
									// again at once, without the delay.
									retryCount = maxRetries;
									handler.sendEmptyMessage(2);
									timeoutDialog.dismiss();
								}
							});
					timeoutDialog.show();
				}
			}

			@Override
			public final void onResponse(final BaseResponse paramResult) {
				LogUtil.log("pay response = " + paramResult.toString());
				LogUtil.log("pay response.getRetCode() = " + paramResult.getRetCode());
				// A zero return code is cast to QueryPayResponse, so query replies are expected to
				// be of that type.
				if(paramResult.getRetCode() == 0){
					QueryPayResponse data = (QueryPayResponse)paramResult;
					if( data!= null){
						int payState = data.payState;
						LogUtil.log(TAG, "queryPayResult()", "query pay result: "+ payState);
						LogUtil.log("query payresult it user's balance:"+ data.balance);
						switch (payState) {
						case 1:
							dismissDialog();
							listener.onPayResult(1001,orderId, data.balance);
							break;
						// Pay state 317 returns without scheduling another query or calling the
						// listener.
						case 317:
							return;
						case 0:
							handleUnfinished(data.balance);
							return;
						default:
							dismissDialog();
							String tip = data.getTipMessage();
							final DialogBuilder timeoutDialog = new DialogBuilder(activity);
							// Any other pay state shows the server's tip in a non-cancelable
							// dialog. Its confirm action is handed to PayCheckTask along with this
							// querier, the state and the response.
							timeoutDialog.setMessage(tip).setNotCancelable().setConfirmListener(new PayCheckTask(PayResultQuerier.this,timeoutDialog, payState, data)).show();
							break;
						}
					}
				}else if(paramResult.getRetCode() == 99){
					// Return code 99 is handled like pay state 0, using the balance from the
					// response.
					handleUnfinished(((QueryPayResponse) paramResult).balance);
				}else if(paramResult.getRetCode() == -2
						||paramResult.getRetCode() == -1
						||paramResult.getRetCode() == -99
						){ 
					// Same retry and timeout handling as handleUnfinished, except that cancelling
					// reports a balance of 0.
					if (retryCount > 0) {
						retryCount--;
						handler.sendEmptyMessageDelayed(2,retryDelayMillis);
					} else {
						final ConfirmDialog timeoutDialog = new ConfirmDialog(
								activity);
						timeoutDialog.setCancelable(false);
						timeoutDialog.setMessage(DrawableLoader.getInstance(activity).getString("pay_query_payresult_time_out"));
						timeoutDialog.setCancelListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissDialog();
								timeoutDialog.dismiss();
								listener.onPayResult(1004,orderId, 0);
							}
						});
						timeoutDialog
								.setConfirmListener(new View.OnClickListener() {
									@Override
									public final void onClick(View paramAnonymousView) {
										retryCount = maxRetries;
										handler.sendEmptyMessage(2);
										timeoutDialog.dismiss();
									}
								});
						timeoutDialog.show();
					}
				}else{
					// Any other return code ends the query. An empty error message is first
					// replaced by a network-unconnected string, then the toast shows getMessage
					// and 1004 is reported with balance 0.
					if (TextUtils.isEmpty(paramResult.errorMessage)) {
						paramResult.errorMessage = DrawableLoader.getInstance(activity).getString("pay_network_unconnent");
					}
					Toast.makeText(activity, paramResult.getMessage(),
							Toast.LENGTH_SHORT).show();
					dismissDialog();
					listener.onPayResult(1004, orderId, 0);
				}
			}
		};
		// The first query also goes through the handler, so it honours stopped just as the retries
		// do.
		handler.sendEmptyMessage(2);
	}
}
