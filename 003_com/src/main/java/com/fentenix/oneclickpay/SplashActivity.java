/*
 * Opening screen of the payment flow. onCreate reads the order ID and posts a start message to its
 * own handler, which shows a progress dialog and calls OneClickPayManager.startSession. The
 * manager answers through the same handler. Each answer either ends the flow with a call to
 * PayUtil.mPayCallBack, or hands over to InputCardActivity or CallWaitingActivity and closes this
 * screen.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.response.OrderInfo;
import com.fentenix.fastpay.util.ResourceHelper;

public class SplashActivity extends BaseEndSessionActivity {
	private OneClickPayManager payHelper;

	private String payOrder;

	private Handler handler = new SplashHandler();

	private final class SplashHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An arg1 of 2 starts the session, and 0 and 3 end it as success and cancel. Any
				// other value shows a dialog that cannot be cancelled and reports arg2 as the
				// error code only after the user confirms.
				if (msg.arg1 == 2) {
					try {
						showDialog(2);
					} catch (Throwable e) {

					}
					Logger.debug("SplashActivity", "开始一键支付");
					payHelper.startSession(SplashActivity.this,payOrder);
				} else if (msg.arg1 == 0) {
					endSession();
					finish();
					PayUtil.mPayCallBack.paysucess();
				} else if (msg.arg1 == 3) {
					endSession();
					finish();
					PayUtil.mPayCallBack.paycancel();
				} else {
					final int code = msg.arg2;
					final String text = (String) msg.obj;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SplashActivity.this);
					builder.setTitle("一键支付提示");
					builder.setCancelable(false);
					builder.setMessage(text);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							endSession();
							finish();
							PayUtil.mPayCallBack.payfailed(code, text);
						}
					});
					builder.show();
				}
				break;
			case 1:
				try {
					dismissDialog(2);
				} catch (Throwable e) {

				}
				// The order info that the manager fetched travels to the card input screen as an
				// extra.
				OrderInfo resp = payHelper.orderInfo;
				Intent intent = new Intent(SplashActivity.this,
						InputCardActivity.class);
				intent.putExtra("GetOrderMessageResponse", resp);
				startActivity(intent);
				finish();
				break;
			case 2:
				if (msg.arg1 == 2) {
					try {
						showDialog(2);
					} catch (Throwable e) {

					}
					Logger.debug("SplashActivity", "开始易联的查询");
					Intent intentCallWaiting = new Intent(SplashActivity.this,
							CallWaitingActivity.class);
					// CallWaitingActivity receives only the order ID from the manager's order
					// info.
					intentCallWaiting.putExtra("order", payHelper.orderInfo.orderId);
					startActivity(intentCallWaiting);
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		payHelper = new OneClickPayManager(handler);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayoutId(this,
				"fentenix_oneclickpay_layout_welcome"));

		payOrder = getIntent().getStringExtra(PayUtil.PAY_ORDER);
		if(TextUtils.isEmpty(payOrder)){
			finish();
			PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_ORDER_ERROR , "PayOrder为空");
			return ;
		}
		// Sent as a message rather than called directly, so startSession runs after onCreate has
		// returned and the layout is set.
		handler.sendMessage(handler
				.obtainMessage(0, 2, 0));
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 2:
			// The cast holds because onCreateDialog returns a ProgressDialog for every id.
			ProgressDialog progressDialog = (ProgressDialog) dialog;
			progressDialog.setMessage("正在检查安全支付环境...");
			progressDialog.setCancelable(false);
			break;
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 2:
			return new ProgressDialog(this);
		default:
			return new ProgressDialog(this);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
