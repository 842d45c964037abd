/*
 * Polls a payment-result service for one transaction and turns the returned status into callbacks.
 * queryPayResult builds a TaskCallback, and sendQuery hands it to QueryPayResultCommand. While the
 * status is "D", the callback schedules message 2 on fastPayHandler, whose handler re-sends the
 * same request, so each response triggers the next query. The finished flag and remainingQueries
 * are shared by the response callback, the handler and the dialog buttons; once finished is set,
 * sendQuery stops sending. pay makes a single query and maps the status to numeric codes instead
 * of listener calls.
 */
package com.fentenix.fastpay.task.oneclick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.request.QueryPayResultMessageRequest;
import com.fentenix.fastpay.message.response.PayResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.command.QueryPayResultCommand;

/**
 * 一键支付
 */
public final class OneClickPay {

	public interface OneClickCallback {

		/**
		 * @param code -1 订单状态异常或订单支付失败，-2 请求失败，98 订单正在处理中，0 订单支付成功
		 * @param errmsg 结果描述
		 */
		public void onResult(int code, String errmsg);
	}

	Context context;
	private TaskCallback callback;
	/**
	 * Delay between polls; with the constructor's values, 12 polls 5000 ms apart cover about one
	 * minute before the user is asked whether to continue.
	 */
	int queryIntervalMs;

	// 剩余查询次数
	volatile int remainingQueries;
	private QueryPayResultMessageRequest request;
	PayResultListener listener;

	// 查询支付结果接口地址
	private static final String URL = "http://pay.example:4888/one_click_pay";

	/**
	 * Once true, sendQuery returns without sending, so a delayed message 2 that is still queued
	 * does nothing.
	 */
	boolean finished = false;

	/**
	 * 定时查询处理器
	 */
	Handler fastPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: // 查询支付结果
				// Re-sends the stored request with the polling callback, which queryPayResult must
				// have set before message 2 is posted.
				sendQuery(request, callback);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 存入订单号
	 * 
	 * @param context
	 * @param transId
	 */
	public OneClickPay(Activity context, String transId) {
		this.context = context;
		this.request = new QueryPayResultMessageRequest(transId);
		this.queryIntervalMs = 5000;
		// With 12 remaining queries at 5000 ms, up to 12 re-queries follow the first one, roughly
		// 60 seconds of polling.
		this.remainingQueries = 12;
	}

	/**
	 * 开始轮询支付结果
	 * 
	 * @param listener
	 *            支付结果回调接口
	 */
	public final void queryPayResult(PayResultListener listener) {

		Logger.debug("QueryPayResult", "start query payResult");
		this.listener = listener;
		callback = new TaskCallback() {
			@Override
			public void onResult(Object result) {
				PayResponse resp = (PayResponse) result;
				// 订单处理中，页面不跳转
				if ("D".equals(resp.status)) {
					// 页面已关闭，停止查询
					if (context instanceof Activity
							&& ((Activity) context).isFinishing()) {
						// Stops polling when the activity is closing, without notifying the
						// listener.
						fastPayHandler.removeMessages(2);
						finished = true;
						return;
					}

					// The counter drops before each scheduled query. For example, at 1 it goes to
					// 0 and schedules one more query, and the next "D" response shows the dialog
					// instead.
					if (remainingQueries > 0) {
						remainingQueries--;
						Logger.debug("QueryPayResult",
								"requestCount ======= " + remainingQueries);
						fastPayHandler
								.sendEmptyMessageDelayed(
										2,
										queryIntervalMs);
					} else {
						new AlertDialog.Builder(context)
								.setCancelable(false)
								.setMessage("是否继续查询支付结果?")
								.setNegativeButton(
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Resets the budget to 12 and queries at once rather
												// than after queryIntervalMs.
												remainingQueries = 12;
												fastPayHandler
														.sendEmptyMessage(2);
											}
										})
								.setNeutralButton(
										"取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												fastPayHandler
														.removeMessages(2);
												finished = true;
												OneClickPay.this.listener.onCancel();
											}
										}).show();
					}
				} else if ("F"
						.equals(resp.status)) {
					fastPayHandler
							.removeMessages(2);
					finished = true;
					// An empty server message falls back to the default failure text.
					OneClickPay.this.listener.onFailure(TextUtils.isEmpty(resp.errorMsg) ? "订单支付失败"
							: resp.errorMsg);
				} else if ("O"
						.equals(resp.status)) {
					fastPayHandler
							.removeMessages(2);
					finished = true;
					OneClickPay.this.listener.onSuccess();
				} else {
					// Any status other than D, F or O ends polling as a failure.
					fastPayHandler
							.removeMessages(2);
					finished = true;
					OneClickPay.this.listener.onFailure("支付失败，状态未实现");
				}
			}

			@Override
			public void onError(int requestCode, String error) {
				// A request error ends polling at once, with no retry.
				fastPayHandler
						.removeMessages(2);
				finished = true;
				OneClickPay.this.listener.onFailure(error);
			}
		};
		// The first query is sent immediately; later ones come only through the handler after "D"
		// responses.
		sendQuery(request, callback);
	}

	/**
	 * 发送查询请求
	 * 
	 * @param request
	 * @param callback
	 */
	private void sendQuery(QueryPayResultMessageRequest request,
			TaskCallback callback) {
		// 查询结束，不再发送
		if (finished) {
			return;
		}
		QueryPayResultCommand.send(context, URL, request, callback);
	}

	/**
	 * 查询一次支付结果并回调给调用方
	 * @param callback
	 */
	public final void pay(final OneClickCallback callback) {

		// Single query that does not read finished or remainingQueries; the caller receives -1,
		// -2, 98 or 0.
		QueryPayResultCommand.send(context, URL, request,
				new TaskCallback() {
					@Override
					public void onResult(Object result) {
						PayResponse resp = (PayResponse) result;
						// 订单状态异常
						if ("W".equals(resp.status)) {
							// "W" and unknown statuses both map to -1 and differ only in the
							// message.
							callback.onResult(-1, "订单状态异常");
						}
						// 订单处理中
						else if ("D".equals(resp.status)) {
							callback.onResult(98, "订单正在处理中");
						}
						// 订单支付失败
						else if ("F".equals(resp.status)) {
							callback.onResult(-1, TextUtils.isEmpty(resp.errorMsg) ? "订单支付失败" : resp.errorMsg);
						}
						// 订单支付成功
						else if ("O".equals(resp.status)) {
							callback.onResult(0, "订单支付成功");
						}
						else {
							callback.onResult(-1, "支付失败，状态未实现");
						}
					}

					@Override
					public void onError(int requestCode, String error) {
						callback.onResult(-2, error);
					}
				});
	}

}
