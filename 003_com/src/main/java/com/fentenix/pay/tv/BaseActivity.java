/*
 * Pay pages shown inside a group extend this class: the Back key opens a dialog asking whether to
 * cancel the payment, Yes closes the page and cancels the pay process, and every other key is
 * passed to the parent activity.
 */
package com.fentenix.pay.tv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fentenix.core.PayProxy;

public class BaseActivity extends SubActivity {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built on the parent activity, since this page runs inside the group.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage("是否取消支付?")
					.setCancelable(false)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public final void onClick(
										DialogInterface dialog,
										final int id) {
									finish();
									PayProxy.payProcess.cancelPay();
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public final void onClick(
										DialogInterface dialog,
										final int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		return getParent().onKeyDown(keyCode, event);
	}

}
