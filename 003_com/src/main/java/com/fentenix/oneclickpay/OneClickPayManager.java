/*
 * Runs the one-click payment flow for an Activity and reports results to the caller's Handler.
 * startSession must be called first: it stores the Activity, opens a server session and then
 * fetches the order. The order decides whether the user goes to card binding (message what 1) or
 * straight to payment, sometimes after a confirmation dialog. pay picks the route by payType: type
 * 2 runs the Zenbevio task, while other types send a bound-card pay request and then query the
 * result. Final outcomes use what 0, with arg1 0 for success, 1 for failure and 3 for
 * cancellation, and any text in obj.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.FastPayException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.request.GetOrderMessageRequest;
import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.message.response.OrderInfo;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.command.BeginSessionCommand;
import com.fentenix.fastpay.task.command.GetOrderCommand;
import com.fentenix.fastpay.task.command.PayCommand;
import com.fentenix.fastpay.task.oneclick.OneClickPay;
import com.fentenix.fastpay.task.oneclick.PayResultListener;
import com.fentenix.fastpay.task.items.KnownItems;
import com.fentenix.fastpay.task.items.LLPayItems;
import com.fentenix.fastpay.task.plugin.zenbevio.ZenbevioPayCallback;
import com.fentenix.fastpay.task.plugin.zenbevio.ZenbevioPayTask;
import com.fentenix.fastpay.util.StringUtils;

public final class OneClickPayManager {

	/**
	 * Set by startSession and used afterwards for dialogs, toasts and pay calls, so pay must not
	 * run before it is set.
	 */
	Activity mActivity;
	/* 订单信息 */
	public OrderInfo orderInfo;

	/**
	 * Supplied by the caller; messages are handled on the thread of this Handler's Looper.
	 */
	Handler handler;

	public OneClickPayManager(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns true as soon as the session request is issued, so session and order results arrive
	 * only through the handler. appKey goes into a static FastPayConfig field, which is shared by
	 * anything that reads it.
	 */
	public final boolean startSession(Activity activity, final String appKey) {
		FastPayConfig.appKey = appKey;
		mActivity = activity;

		Logger.debug("SplashAgent", "开始建立会话");

		BeginSessionCommand.execute(activity, "http://payserver.example:4888/one_click_pay", new TaskCallback() {
			public final void onError(int errorCode, final String message) {
				Logger.debug("SplashAgent", "建立会话失败:" + message);

				// A session failure uses the same what 0, arg1 1 as a payment failure.
				handler.sendMessage(handler.obtainMessage(0, 1, 0, message));

				if (!TextUtils.isEmpty(message)) {
				}
			}

			@Override
			public final void onResult(Object obj) {
				Logger.debug("SplashAgent", "建立会话成功,开始获取订单信息");
				/* 调用接口获取订单信息 */
				GetOrderMessageRequest request = new GetOrderMessageRequest(appKey);
				// Nested in the session callback, so the order request is sent only after the
				// session succeeds.
				GetOrderCommand.send(mActivity, "http://payserver.example:4888/one_click_pay", request, new TaskCallback() {

					@Override
					public final void onError(int errorCode, final String message) {

						if (!TextUtils.isEmpty(message)) {
						}

						Logger.debug("SplashAgent", "获取订单信息失败:" + message);

						handler.sendMessage(handler.obtainMessage(0, 1, 0, message));
					}

					@Override
					public final void onResult(Object obj) {

						OrderInfo info = (OrderInfo) obj;
						// Kept in the public field so callers can read the order later.
						orderInfo = info;
						
						Logger.debug("SplashAgent", "获取订单信息成功:" + info.toString());

						KnownItems knownItems = KnownItems
								.parse(info.knownItemList);
						// The raw list is cleared after parsing, so from here on only knownItems
						// holds those values.
						info.knownItemList = null;
						/* 检查是否绑卡 */
						if (StringUtils.isNotEmpty(info.bindId)) {
							// A non-empty bindId means a card is already bound, so payment goes
							// ahead without collecting card details.
							Logger.debug("SplashAgent", "绑卡ID:" + info.bindId);

							// When secondConfirm is set, the user must confirm in a dialog;
							// otherwise pay is called immediately.
							if (knownItems.secondConfirm) {
								Logger.debug("SplashAgent", "需要短信认证:");

								// Shows the last four digits of cardNum, which must be at least
								// four characters long, and the amount divided by 100 to two
								// decimals. For example, an amount of 1999 shows as 19.99.
								String info_msg = String.format(
										"确认使用尾号为%s的银行卡支付  %2.2f 元?",
										knownItems.cardNum.substring(knownItems.cardNum.length() - 4),
										info.amount / 100f);

								AlertDialog.Builder builder = new AlertDialog.Builder(
										mActivity);
								builder.setTitle("一键支付确认提示")
										.setMessage(info_msg)
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Cancelling the dialog sends what 0 with arg1 3 and
														// never calls pay.
														handler.sendMessage(handler.obtainMessage(0, 3, 0,"已经取消"));

													}
												})
										.setNeutralButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														pay(info, knownItems);
													}
												}).show();
							} else {
								pay(info, knownItems);
							}
						} else {
							Logger.debug("SplashAgent", "未绑卡，进入绑卡支付");
							// No bound card: what 1 with no arguments tells the caller to start
							// the bind-card flow instead.
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}
				});
			}
		});

		return true;
	}

	/* 按支付类型进入连连绑卡支付或绑卡支付 */
	private void pay(final OrderInfo info, final KnownItems knownItems) {
		// A null payType only shows a toast and returns, so no handler message is sent in this
		// case. The check also allows the later comparisons to unbox payType.
		if(info.payType == null) {
			Toast.makeText(mActivity, "系统异常", Toast.LENGTH_SHORT).show();
			return;
		}
		if(info.payType==2) {
			Logger.debug("SplashAgent", "进入连连绑卡支付");
			ZenbevioPayTask task = new ZenbevioPayTask();

			try {

				// Parsing or the task call can throw FastPayException, which is caught below and
				// reported as a failure.
				LLPayItems llPayItems = LLPayItems
						.parse(info.llPayItemList);
				task.pay(
						mActivity,
						info.orderId,
						info.orderTime,
						info.goodsName,
						llPayItems.notifyUrl,
						info.amount,
						knownItems,
						llPayItems,
						new ZenbevioPayCallback() {

							@Override
							public void onSuccess(String payId) {

								// The result query uses the payId returned by the task, not the
								// order id used in the other route.
								OneClickPay api = new OneClickPay(
										mActivity, payId);
								api.queryPayResult(new PayResultListener() {

									public void onSuccess() {
										Logger.debug("SplashAgent", "连连绑卡支付，查询结果成功");
										handler.sendMessage(handler.obtainMessage(0, 0, 0,""));
									}

									public void onFailure(
											String error) {
										Logger.debug("SplashAgent", "连连绑卡支付，查询结果失败" + error);
										handler.sendMessage(handler.obtainMessage(0, 1, 0,error));

									}

									@Override
									public void onCancel() {
										Logger.debug("SplashAgent", "连连绑卡支付，查询结果取消");
										// A cancelled result query counts as a failure here (arg1
										// 1). A user cancel of the payment itself sends arg1 3
										// instead.
										handler.sendMessage(handler.obtainMessage(0, 1, 0,""));
									}

								
								});
							}

							@Override
							public void onPayFailed(
									String error) {

								Logger.debug("SplashAgent", "连连绑卡支付，支付结果失败" + error);
								handler.sendMessage(handler.obtainMessage(0, 1, 0,error));

							}

							@Override
							public void onInitFailed(String error) {

								Logger.debug("SplashAgent", "连连绑卡支付，支付结果错误"	+ error);
								
							handler.sendMessage(handler.obtainMessage(0, 1, 0,error));
							}

							@Override
							public void onCancel() {
                              Logger.debug("SplashAgent", "用户取消支付");
                              handler.sendMessage(handler.obtainMessage(0, 3, 0,""));
							}
						});

			} catch (FastPayException e) {
				e.printStackTrace();
				// Reports the exception message as a failure with what 0, arg1 1.
				handler.sendMessage(handler.obtainMessage(0, 1, 0, e.getMessage()));
			}
		}
		else {
			Logger.debug("SplashAgent", "进入绑卡支付");
		// Any response errors on the order stop the bound-card route before a pay request is sent.
		if(info.responseErrors!=null&&info.responseErrors.length!=0) {
			Logger.debug("SplashAgent", "应答信息错误"	);
			handler.sendMessage(handler.obtainMessage(0, 1, 0, "应答信息错误"));
			return;
		}
			String bind_id = info.bindId;
			// Copied into finals so the anonymous callback below can use them; payType is known to
			// be non-null from the check at the top of pay.
			final String orderId = info.orderId;
			final int payType = info.payType;
			
			PayMessageRequest request = new PayMessageRequest();
			// Only bindId is filled in on the request.
			request.bindId = bind_id;
			/* 调用接口支付 */
			Logger.debug("SplashAgent", "开始一键支付");
			PayCommand.send(mActivity, "http://payserver.example:4888/one_click_pay",
					request, new TaskCallback() {

						@Override
						public final void onError(int errorCode, final String message) {
							Logger.debug("SplashAgent", "开始一键支付，支付失败:"	+ message);
							
							if (!TextUtils.isEmpty(message)) {
							}

							handler.sendMessage(handler.obtainMessage(0, 1, 0,message));

						}

						@Override
						public final void onResult(Object obj) {

							// For payType 4 the result query is skipped, and what 2, arg1 2 with
							// obj 0 is sent instead of a what 0 outcome.
							if (payType == 4) {
								handler.sendMessage(handler.obtainMessage(2,2,0,0));
								return;
							}
							// Other pay types confirm the payment by querying the result for the
							// order id; that outcome maps to what 0 as in the other routes.
							OneClickPay api = new OneClickPay(mActivity,orderId);
							api.queryPayResult(new PayResultListener() {

								@Override
								public void onSuccess() {
									Logger.debug("SplashAgent","开始一键支付，支付查询结果成功");
									handler.sendMessage(handler.obtainMessage(0,0,0,""));
								}

								@Override
								public void onFailure(final String error) {
									
									Logger.debug("SplashAgent","开始一键支付，支付查询结果失败:"+ error);
									
									handler.sendMessage(handler.obtainMessage(0,1,0,error));
								}

								@Override
								public void onCancel() {
									Logger.debug("SplashAgent","开始一键支付，支付查询结果取消:"	);

									handler.sendMessage(handler.obtainMessage(0,1,0,""));
								}

							});
							
						}
					});
		}
	}
}
