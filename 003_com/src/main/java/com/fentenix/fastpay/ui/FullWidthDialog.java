/*
 * Builds a dialog centered on screen at 90% of the display width, and sends a back press to an
 * optional cancel listener instead of the default back handling.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public final class FullWidthDialog extends Dialog {
	private CancelListener cancelListener;

	public FullWidthDialog(Activity activity) {
		super(activity);

		getWindow().setBackgroundDrawableResource(android.R.color.darker_gray);

		// 设置窗口宽度
		Window window = FullWidthDialog.this.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER);
		Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = FullWidthDialog.this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080-pixel-wide display gives a dialog width of 972.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕宽度的0.9
		window.setAttributes(p);
	}

	@Override
	public final void onBackPressed() {
		// When a listener is set, back does not close the dialog; the listener decides what
		// happens.
		if (this.cancelListener != null) {
			this.cancelListener.onCancel();
		} else {
			super.onBackPressed();
		}
	}

	public final void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}

	public static interface CancelListener {
		public void onCancel();
	}
}
