/*
 * Base activity for payment screens that can end the server-side payment session. The back key
 * asks for confirmation first. On confirm, the screen closes, the shared pay callback gets a
 * cancel, and endSession is sent. Subclasses in this package also call endSession themselves when
 * a payment succeeds or fails.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.command.EndSessionCommand;
import com.fentenix.pay.tv.QueryOrderBroadCastActivity;

public class BaseEndSessionActivity extends QueryOrderBroadCastActivity {

	/**
	 * Nothing is returned and neither outcome changes any state: success and error are only
	 * logged.
	 */
	public final void endSession() {
		EndSessionCommand.execute(this, "http://pay-gateway.example:4888/one_click_pay", new TaskCallback() {

			@Override
			public void onResult(Object result) {
				Logger.info("BaseEndSessionActivity", "endSession success");
			}

			@Override
			public void onError(int statusCode, String content) {
				Logger.info("BaseEndSessionActivity", "endSession error:" + content);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity stays open unless the user picks
		// OK. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("支付未完成，是否退出?");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					BaseEndSessionActivity.this.finish();
					PayUtil.mPayCallBack.paycancel();
					BaseEndSessionActivity.this.endSession();
				}
			});
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/********************************* Override methods ******************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate but before a subclass calls setContentView, because a
		// window feature must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
}
