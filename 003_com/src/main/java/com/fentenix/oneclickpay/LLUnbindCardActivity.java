/*
 * Runs the card payment screen by reacting to messages on a Handler: what picks the step (0 order,
 * 1 SMS code request, 2 payment submit, 3 result query, 11111 a code read from an SMS) and arg1
 * gives its state, 2 started, 0 success, anything else failure with text in obj. UnbindCardAgent
 * receives this handler when it is built. A successful submit asks the agent to query the result,
 * and the outcome of that query ends the session, closes the screen and reports to
 * PayUtil.mPayCallBack. SmsCodeCatcher listens from onCreate to onDestroy and feeds matching codes
 * back through the same handler.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.util.SmsCodeCatcher;

public class LLUnbindCardActivity extends BaseUnbindCardActivity {
	/**
	 * Declared before unbindPresenter because field initializers run in order; swapping them would
	 * pass a null handler to the agent.
	 */
	private Handler handler = new UnbindHandler();
	private UnbindCardAgent unbindPresenter = new UnbindCardAgent(this,
			handler);
	private SmsCodeCatcher smsReceiver; 
	
	private final class UnbindHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 2) {
					// Dialog 3 marks a running step. Errors from showing or dismissing it are
					// swallowed, because dismissDialog throws for a dialog that was never shown.
					try {
						showDialog(3);
					} catch (Throwable e) {

					}
				} else if (msg.arg1 == 0) {
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
				} else {
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
					// An order failure is fatal: the text is reported as ONEKEY_PAY_ORDER_ERROR,
					// and then the session and the screen end.
					Toast.makeText(LLUnbindCardActivity.this,
							(String) msg.obj, Toast.LENGTH_LONG).show();
					PayUtil.mPayCallBack.payfailed(
							PayUtil.ONEKEY_PAY_ORDER_ERROR, (String) msg.obj);
					endSession();
					finish();
				}
				break;
			case 1:
				if (msg.arg1 == 2) {
					try {
						showDialog(3);
					} catch (Throwable e) {

					}
				} else if (msg.arg1 == 0) {
					smsCountdown.start();
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
				} else {
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
					Toast.makeText(LLUnbindCardActivity.this,
							"获取短信验证码失败，请重试", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (msg.arg1 == 2) {
					try {
						showDialog(3);
					} catch (Throwable e) {

					}
				} else if (msg.arg1 == 0) {
					// The dialog is left up here so that it covers the result query, which is why
					// case 3 ignores its own started state.
					unbindPresenter.queryPayResult(LLUnbindCardActivity.this);
				} else {
					// A failed submit carries a return code in arg2. Codes 700106 and 1008 only
					// show a toast and leave the screen open for another try; any other code shows
					// a dialog whose OK button reports ONEKEY_PAY_ORDER_ERROR and closes the
					// screen.
					int retcode = msg.arg2;
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
					Logger.debug("LLUnbindCardActivity", "pay retcode:" + retcode);
					if (retcode == 700106) {
						Toast.makeText(LLUnbindCardActivity.this, "短信验证码错误，请检查",
								Toast.LENGTH_LONG).show();
					} else if (retcode == 1008) {
						Toast.makeText(LLUnbindCardActivity.this,
								"您输入的证件号/姓名/手机号有误", Toast.LENGTH_LONG).show();
					} else if (retcode == 1008) {
						Toast.makeText(LLUnbindCardActivity.this,
								"卡号和身份证号不符,请检查", Toast.LENGTH_LONG).show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								LLUnbindCardActivity.this);
						final String text = (String) msg.obj;
						builder.setTitle("提示");
						builder.setMessage(text);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PayUtil.mPayCallBack.payfailed(
										PayUtil.ONEKEY_PAY_ORDER_ERROR, text);
								endSession();
								finish();
							}
						});
						builder.show();
					}
				}
				break;
			case 3:
				if (msg.arg1 == 2) {
					break;
				} else if (msg.arg1 == 0) {
					Logger.error("LLUnbindCardActivity", "query result ok!!");
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
					Toast.makeText(LLUnbindCardActivity.this, "支付成功",
							Toast.LENGTH_LONG).show();
					endSession();
					finish();
					PayUtil.mPayCallBack.paysucess();
				} else {
					// An arg1 of -1 waits for the user to confirm the message before failing. Any
					// other failure value fails at once with ONEKEY_PAY_QUERY_PAY_ERROR and a
					// fixed text, while the toast shows obj.
					if (msg.arg1 == -1) {
						try {
							dismissDialog(3);
						} catch (Throwable e) {

						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								LLUnbindCardActivity.this);
						final String text = (String) msg.obj;
						builder.setTitle("提示");
						builder.setMessage(text);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								endSession();
								finish();
								PayUtil.mPayCallBack.payfailed(
										PayUtil.ONEKEY_PAY_ORDER_ERROR, text);
							}
						});
						builder.show();
					} else {
						Logger.error("LLUnbindCardActivity", "query result failed!!");
						try {
							dismissDialog(3);
						} catch (Throwable e) {

						}
						String text = (String) msg.obj;
						Toast.makeText(LLUnbindCardActivity.this, text,
								Toast.LENGTH_LONG).show();
						endSession();
						finish();
						PayUtil.mPayCallBack.payfailed(
								PayUtil.ONEKEY_PAY_QUERY_PAY_ERROR, "结果查询失败");
					}
				}
				break;
			case 11111:
				String code = (String)msg.obj;
				setSmsCodeText(code);
				break;
			}
		}
	}

	@Override
	protected final PayAgent createPresenter() {
		return unbindPresenter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        smsReceiver = new SmsCodeCatcher(new SmsCodeCatcher.SmsCodeListener() {
			
			@Override
			public void onCodeReceived(String code,String cardTail,String smsAmount) {
				// The amount is held in hundredths and rendered with two decimals to match the SMS
				// text, so 1234 gives "12.34". The code is forwarded only when that string and the
				// last four characters of presenter.sessionId both equal what the SMS carried.
				String amount = String.format("%2.2f", presenter.orderInfo.amount.intValue()/100f);
				String id = presenter.sessionId;
				if(!TextUtils.isEmpty(id)){
					String lastFour = id.substring(id.length()-4, id.length());
					if(!TextUtils.isEmpty(amount) && amount.equals(smsAmount) && lastFour.equals(cardTail)){
						// 宾果，收到短信啦
						Message msg = new Message();
						msg.what = 11111;
						msg.obj = code;
						handler.sendMessage(msg);
					}
				}
			}
		
			@Override
			public void onPermissionResult(boolean DoesApplicationHaveThePermission) {
				// 此处回调判断应用是否有收取短信的权限
				if (DoesApplicationHaveThePermission) {
					Logger.info("LLUnbindCardActivity", "have recive sms permission");
				} else {
					Logger.info("LLUnbindCardActivity", "no recive sms permission");
				}
			}
		});
        smsReceiver.startSmsListening(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(smsReceiver != null){
			smsReceiver.stopSmsListening(this);
		}
	}
}
