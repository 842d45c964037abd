/*
 * Keeps at most one progress dialog per screen: showPrograssBar dismisses any current one first,
 * and onDestroy dismisses it before the screen leaves the stack.
 */
package com.fentenix.interfaces.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.pay.mobile.ui.activity.ActivityStack;

/**
 * SDK 界面的基类：按 init 保存的 mark_landscape 设定方向（0 横屏、1 竖屏、6 重力横屏，与
 * ActivityInfo 的取值相同），登记到 ActivityStack，提供进度框和居中提示。
 */
public class BaseActivity extends Activity {

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses 1 (portrait) when the key was never saved.
		setRequestedOrientation(getSharedPreferences("fentenix_config", Context.MODE_PRIVATE).getInt("mark_landscape", 1));
		ActivityStack.getInstance().activities.add(this);
	}

	@Override
	protected void onDestroy() {
		prograssBarDismiss();
		ActivityStack.getInstance().activities.remove(this);
		super.onDestroy();
	}

	public void showPrograssBar(Context context, String title, String message) {
		prograssBarDismiss();
		// Indeterminate and not cancelable, so the user cannot close it with Back.
		progressDialog = ProgressDialog.show(context, title, message, true, false);
	}

	public void prograssBarDismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a second dismiss a no-op.
			progressDialog = null;
		}
	}

	public void showToastAtCenter(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
