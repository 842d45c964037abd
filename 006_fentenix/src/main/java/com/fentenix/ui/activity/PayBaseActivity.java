/*
 * Abstract base for the cashier screens. It registers its PayHandler with SDKMain on create and on
 * every resume, so SDK results arrive as Messages on this activity's looper. The handler routes
 * each message by its what value and its arg1 code. A message can refresh the view, go to
 * ErrorWrapper or on512Call, show a dialog, or end the payment. The ending paths go through
 * finishFullPayHubAndCallBack, which may first offer account binding. finishAndCallBack then tears
 * down the activity stack and caches and passes the result to SDKMain.onPayResult. Subclasses
 * supply refreshView.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.SdkManager;
import com.fentenix.callback.BindingCallback;
import com.fentenix.pay.mobile.ui.activity.ActivityStack;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.interfaces.bean.cashier.Cashier;
import com.fentenix.interfaces.confighelper.PreferencesHelper;
import com.fentenix.interfaces.network.protocol.response.BindingAccountRsp;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.statistics.report.InitReporter;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此Activity主要是处理交互逻辑
 * 
 */
public abstract class PayBaseActivity extends BaseActivity {

	/**
	 * Subclasses redraw their state here. It is called for messages 10081 and 10082, for code
	 * 6903, on a pending resume and after any activity result.
	 */
	protected abstract void refreshView();

	/**
	 * Holds the last non-empty "url" found in a message bundle. It is cleared in onDestroy only
	 * when the payment finished.
	 */
	private String payUrl = "";
	PreferencesHelper preferences;
	private final String tag = PayBaseActivity.class.getSimpleName();
	/**
	 * Static, so it is set by one instance's handler and consumed by whichever PayBaseActivity
	 * resumes next.
	 */
	private static boolean resumeCallbackPending = false;
	// 支付已完成，退出时直接回调成功结果
	private boolean payFinished = false;

	/**
	 * arg1 carries the result code and obj the message text.
	 */
	final class PayHandler extends Handler {

		public PayHandler(Looper lopper) {
			super(lopper);
		}

		@Override
		public final void handleMessage(Message msg) {
			int code = msg.arg1;
			int subCode = msg.arg2;
			String errMsg = (String) msg.obj;
			Bundle data = msg.getData();
			if (data != null && !TextUtils.isEmpty(data.getString("url"))) {
				payUrl = data.getString("url");
			}

			// Codes 2010 and 2020 win over msg.what. They open a blocking dialog whose OK ends the
			// payment with that same code.
			if (code == 2020 || code == 2010) {
				showErrorDialog(errMsg, code);
				return;
			}

			switch (msg.what) {
			case 10081:
				// The flag makes the next onResume call refreshView again, in case this activity
				// is not in the foreground now.
				resumeCallbackPending = true;
				refreshView();
				if (payFinished) {
					finishFullPayHubAndCallBack(FenteNix.PAY_SUCCESS,
							SDKMain.getInstance().getAppRespSign(), "");
					return;
				}
				break;
			case 10082:
				refreshView();
				if (payFinished) {
					finishFullPayHubAndCallBack(FenteNix.PAY_SUCCESS,
							SDKMain.getInstance().getAppRespSign(), "");
					return;
				}
				// When the payment is not finished, 10082 also passes the code to ErrorWrapper.
				// 10081 only refreshes.
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
				break;
			case 10091:
				ErrorWrapper.init(PayBaseActivity.this).onWrapper(code, errMsg);
				break;
			// 处理512返回的信息显示
			case 10093:
			case 10106:
				SDKMain.getInstance().on512Call(PayBaseActivity.this, errMsg);
				break;
			case 10094:
				// The code is passed through as-is, not replaced by PAY_SUCCESS.
				payFinished = true;
				finishFullPayHubAndCallBack(code,
						SDKMain.getInstance().getAppRespSign(), "");
				break;
			case 10095:
				// Codes in this list skip ErrorWrapper. Only some of them, such as 6251 or 6903,
				// have a branch in handleSpecialCode. Others, such as 123, 338 or -1010, reach its
				// default branch and show nothing.
				switch (code) {
				case 123:
				case 6903:
				case 6420:
				case 6421:
				case 6251:
				case 6252:
				case 6253:
				case 6254:
				case 6255:
				case 338:
				case 339:
				case 6410:
				case -1010:
				case 6411:
					handleSpecialCode(code, errMsg);
					break;
				default:
					ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
							errMsg);
				}
				break;
			case 10101:
				// Same routing as 10095, with 9876 and 6900 added to the list that bypasses
				// ErrorWrapper.
				switch (code) {
				case 123:
				case 9876:
				case 6903:
				case 6420:
				case 6421:
				case 6900:
				case 6251:
				case 6252:
				case 6253:
				case 6254:
				case 6255:
				case 338:
				case 339:
				case 6410:
				case -1010:
				case 6411:
					handleSpecialCode(code, errMsg);
					break;
				default:
					ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
							errMsg);
				}
				break;
			case 20094:
				finishFullPayHubAndCallBack(FenteNix.PAY_ING, "", "");
				break;
			default:
				// A zero code under an unlisted what is ignored. Any other code goes to
				// ErrorWrapper.
				if (code != 0) {
					ErrorWrapper.init(PayBaseActivity.this).onWrapper(code,
							errMsg);
				}
				break;
			}

		}
	}

	/**
	 * For the dialog codes, the dialog's confirm button ends the payment with the code and errMsg
	 * as its error text. 6903 only redraws. 350, 351, 6410 and 6411 are dropped on purpose. Any
	 * other code does nothing.
	 */
	private void handleSpecialCode(final int code, final String errMsg) {
		LogUtil.d("handleSpecialCode()   code:" + code);
		LogUtil.d("handleSpecialCode() errMsg:" + errMsg);
		switch (code) {
		case 101:
		case 320:
		case 321:
		case 340:
		case 341:
		case 342:
		case 343:
		case 344:
		case 6250:
		case 6251:
		case 6252:
		case 6253:
		case 6254:
		case 6255:
		case 6420:
		case 6421:
			CommonDialog.Builder builder = new CommonDialog.Builder(
					PayBaseActivity.this);
			builder.setTitle("提示").setMessage(errMsg)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							finishFullPayHubAndCallBack(code, "", errMsg);
							dialog.dismiss();
							dialog.cancel();
						}
					}).show();

			return;
		case 6903:
			refreshView();
			return;
		// 以下 code 不需要弹出对话框
		case 350:
		case 6410:
			return;
		case 351:
		case 6411:
			return;
		default:
			break;
		}
	}

	/**
	 * The handler is bound to the looper of the thread that builds the activity, so handleMessage
	 * runs there.
	 */
	protected PayHandler handler = new PayHandler(Looper.myLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new PreferencesHelper(this);
		// The handler is registered again in onResume, so the handler SDKMain holds is the one
		// from the activity that resumed last.
		SDKMain.getInstance().setHandler(handler);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKMain.getInstance().setHandler(handler);

		// 有待处理的回调时刷新界面
		if (resumeCallbackPending) {
			refreshView();
			resumeCallbackPending = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("requestCode:" + requestCode);
		// Every returning activity triggers a refresh, whatever the request or result code.
		refreshView();
	}

	public void serviceCenter() {
		Intent intent = new Intent(PayBaseActivity.this,
				ServiceCenterActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (payFinished)
			payUrl = "";
		super.onDestroy();
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and it always ends the payment.
	 */
	protected final void showErrorDialog(final String message, final int code) {
		CommonDialog.Builder builder = new CommonDialog.Builder(
				PayBaseActivity.this);
		builder.setMessage(message).setTitle("提  示")
				.setCancelable(false)
				.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finishFullPayHubAndCallBack(code, "", message);
					}
				}).show();
	}

	// 退出收银台并回调结果；满足条件时先提示用户绑定账号
	public void finishFullPayHubAndCallBack(final int code, final String signature,
			final String errorMessage) {

		// The bind prompt shows only when four things hold: the open schema exists with Bind 0, an
		// account is cached, the user status is "R" or "T", and that login's "don't remind" flag
		// is unset.
		if (SDKMain.getInstance().getOpenSchema() != null
				&& SDKMain.getInstance().getOpenSchema().Bind == 0
				&& AccountCacheHelper.getInstance().getCurAccount() != null) {
			if (SDKMain.getInstance().getUserStatus().equals("R")
					|| SDKMain.getInstance().getUserStatus().equals("T")) {
				LogUtil.d("---------------"
						+ AccountCacheHelper.getInstance().getCurAccount()
								.getLoginName());
				// The reminder flag is stored per login. For login "abc" the key is
				// "CHECK_BOX_STATUS_abc".
				final String checkKey = "CHECK_BOX_STATUS_"
						+ AccountCacheHelper.getInstance().getCurAccount()
								.getLoginName();
				if (!preferences.getBoolean(checkKey, false)) {
					final CommonDialog.Builder builder = new CommonDialog.Builder(
							PayBaseActivity.this);
					builder.setCancelable(false);
					builder.setCheckMesssageTips("不在提示");
					// The title reads as payment success only for PAY_SUCCESS. Every other code
					// gets a generic prompt title.
					builder.setTitle(code == FenteNix.PAY_SUCCESS ? "支付成功" : "提示")
							.setMessage("现在绑定游戏账号，即可享受便捷安全的支付体验")
							.setNegativeButton("取  消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int arg1) {
											// Both buttons save the checkbox state, so ticking it
											// on either button stops the prompt for this login.
											boolean isChecked = builder
													.getCheckStat();
											preferences
													.put(checkKey, isChecked);
											dialog.dismiss();
											dialog.cancel();
											finishAndCallBack(code, signature,
													errorMessage);
										}
									})
							.setPositiveButton("立即绑定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int arg1) {
											boolean isChecked = builder
													.getCheckStat();
											preferences
													.put(checkKey, isChecked);
											dialog.dismiss();
											dialog.cancel();
											// 绑定结果回调
											final BindingCallback callback = new BindingCallback() {
												@Override
												public void onPreExecute() {
													finishAndCallBack(code,
															signature,
															errorMessage);
												}

												@Override
												public void onPostExeute(
														JSONObject jsonObject) {
													LogUtil.d("----bind----"
															+ jsonObject);
													BindingAccountRsp rsp = BindingAccountRsp
															.decodeJson(
																	BindingAccountRsp.class,
																	jsonObject);
													// A response without a header is treated like a
													// network failure and shows the network resource
													// string.
													if (rsp != null
															&& rsp.getmHeader() != null) {
														// RetCode 0 and 3110 both refresh the bind list. 0
														// shows a success toast, and 3110 shows the server's
														// message.
														if (rsp.getmHeader().RetCode == 0) {
															// 绑定成功
															SDKMain.getInstance()
																	.updateAccountBindList(
																			rsp.Open,
																			rsp.OInfs);
															showToastAtCenter("绑定成功");
															finishAndCallBack(
																	code,
																	signature,
																	errorMessage);
														} else if (rsp
																.getmHeader().RetCode == 3110) {
															SDKMain.getInstance()
																	.updateAccountBindList(
																			rsp.Open,
																			rsp.OInfs);
															showToastAtCenter(rsp
																	.getmHeader().ErrMsg);
															finishAndCallBack(
																	code,
																	signature,
																	errorMessage);
														} else {
															// 其他错误码
															showToastAtCenter(rsp
																	.getmHeader().ErrMsg);
															finishAndCallBack(
																	code,
																	signature,
																	errorMessage);
														}
													} else {
														showToastAtCenter(ResourceUtil
																.getStringText(
																		SdkManager
																				.getInstance()
																				.getContext(),
																		"ipay_network_unconnent"));
														finishAndCallBack(code,
																signature,
																errorMessage);
													}
												}

												@Override
												public void onError(
														JSONObject jsonObject) {
													String err = "";
													// If ErrMsg is missing, the JSONException leaves err
													// empty, and the network-failure resource text is
													// shown instead.
													try {
														err = jsonObject
																.getString("ErrMsg");
														jsonObject
																.getInt("RetCode");
													} catch (JSONException e) {
														e.printStackTrace();
													}
													if (TextUtils.isEmpty(err)) {
														err = ResourceUtil
																.getStringText(
																		SdkManager
																				.getInstance()
																				.getContext(),
																		"ipay_network_unconnent");
													}
													showToastAtCenter(err);
													finishAndCallBack(code,
															signature,
															errorMessage);

												}

												@Override
												public void dismissPD() {
													finishAndCallBack(code,
															signature,
															errorMessage);
												}
											};

											SDKMain.getInstance()
													.bindingAccount(callback);
										}
									}).show();
					// Returning here defers the result until the user answers the dialog.
					return;
				}
			}
		}

		finishAndCallBack(code, signature, errorMessage);

	}

	/**
	 * The result callback runs last, after the report is sent, every stacked activity is finished
	 * and the account, view and cashier caches are cleared.
	 */
	public void finishAndCallBack(int code, String signature, String errorMessage) {
		InitReporter.report();
		ActivityStack.getInstance().finishAll();
		AccountCacheHelper.getInstance().destroy();
		ViewInfoCache.destroy();
		Cashier.destroy();
		SDKMain.getInstance().onPayResult(code, signature, errorMessage);
	}

}
