/*
 * Builds an AlertDialog whose body is a vertical layout holding a message view and an optional
 * check box. Title, buttons and cancelability are forwarded to the platform builder, and show
 * creates and displays the dialog.
 */
package com.fentenix.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK 的提示框：标题、消息、确认 / 取消按钮，可带一个“不再提示”勾选框。
 */
public class CommonDialog {

	public static class Builder {

		private final Context context;
		private final AlertDialog.Builder builder;
		private final TextView messageView;
		private CheckBox checkBox;
		private final LinearLayout content;

		public Builder(Context context) {
			this.context = context;
			builder = new AlertDialog.Builder(context);
			// 16 dp converted to pixels, for example 48 px at density 3. The bottom edge is left
			// unpadded.
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setPadding(padding, padding, padding, 0);
			messageView = new TextView(context);
			content.addView(messageView);
			// The layout is attached here, so views added later, such as the check box, still
			// appear.
			builder.setView(content);
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			messageView.setText(message);
			return this;
		}

		public Builder setMessageCenter(boolean center) {
			// START aligns the text to the start of the reading direction rather than fixed left.
			messageView.setGravity(center ? Gravity.CENTER : Gravity.START);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		/** 在消息下加一个勾选框 */
		public Builder setCheckMesssageTips(String tips) {
			// Each call adds a new box, and getCheckStat reads only the latest one.
			checkBox = new CheckBox(context);
			checkBox.setText(tips);
			content.addView(checkBox);
			return this;
		}

		public boolean getCheckStat() {
			// False when no check box was added.
			return checkBox != null && checkBox.isChecked();
		}

		public AlertDialog show() {
			return builder.show();
		}
	}
}
