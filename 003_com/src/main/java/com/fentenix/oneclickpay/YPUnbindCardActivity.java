/*
 * Payment screen driven by BindCardPayAgent through a handler whose what selects the step and
 * whose arg1 is 2 for started, 0 for success and anything else for failure. Success of what 2
 * calls startBindCardPay, and success of what 3 ends the session and reports paysucess. Failures
 * report ONEKEY_PAY_PAY_ERROR or ONEKEY_PAY_QUERY_PAY_ERROR through PayUtil.mPayCallBack, and
 * messages with any other what are ignored.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class YPUnbindCardActivity extends BaseUnbindCardActivity {
	private Handler handler = new UnbindHandler();
	/**
	 * Relies on handler being set above, since field initializers run in declaration order.
	 */
	private BindCardPayAgent unbindPresenter = new BindCardPayAgent(this,
			handler);
	private final class UnbindHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.arg1 == 2) {
					try {
						showDialog(3);
					} catch (Throwable e) {

					}
				} else if (msg.arg1 == 0) {
					// The progress dialog stays up into the payment, which is why the started
					// state of what 3 does nothing.
					unbindPresenter.startBindCardPay(YPUnbindCardActivity.this);
				} else {
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
					AlertDialog.Builder builder = new AlertDialog.Builder(YPUnbindCardActivity.this);
					final String text = (String) msg.obj;
					builder.setTitle("提示");
	                builder.setMessage(text);
	                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_PAY_ERROR, text);
							endSession();
							finish();
						}
					});
	                builder.show();
				}
				break;
			case 3:
				if (msg.arg1 == 2) {
					break;
				} else if (msg.arg1 == 0) {
					try {
						dismissDialog(3);
					} catch (Throwable e) {

					}
					endSession();
					finish();
					PayUtil.mPayCallBack.paysucess();
				} else {
					// An arg1 of -1 waits for the user to confirm before reporting; other failure
					// values report at once with a fixed text.
					if (msg.arg1 == -1) {
						try {
							dismissDialog(3);
						} catch (Throwable e) {

						}
						AlertDialog.Builder builder = new AlertDialog.Builder(YPUnbindCardActivity.this);
						final String text = (String) msg.obj;
						builder.setTitle("提示");
		                builder.setMessage(text);
		                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								endSession();
								PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_PAY_ERROR, text);
								finish();
							}
						});
		                builder.show();
					} else {
						try {
							dismissDialog(3);
						} catch (Throwable e) {

						}
						Toast.makeText(YPUnbindCardActivity.this, (String) msg.obj,Toast.LENGTH_LONG).show();
						endSession();
						finish();
						PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_QUERY_PAY_ERROR, "结果查询失败");
					}
				}
				break;
			}
		}
	}
	@Override
	protected final PayAgent createPresenter() {
		return unbindPresenter;
	}
}
