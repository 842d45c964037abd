/*
 * Builds a six-digit numeric SMS code field with a resend button beside it, and runs a one-minute
 * countdown on that button. A click on the button is passed to the registered OnResendListener.
 * When called, startCountdown disables the button, creates a Handler on the calling thread and
 * starts a CountdownThread. That thread posts tick messages (what 0, seconds left in arg1) and a
 * finish message (what 1) through the shared handler field. handleMessage applies them on the
 * handler's thread and re-enables the button at the end.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.lang.StringTable;
import com.unionpay.mobile.android.resource.ResourceManager;

import org.json.JSONObject;

// 带倒数计时的动态验证码框
public final class CountdownSmsField extends FormField implements android.os.Handler.Callback {

	private OnResendListener listener = null;

	public CountdownSmsField(Context context, int screenWidth, JSONObject jsonObject) {
		super(context, screenWidth, jsonObject, 1022);
		initViews();
		setListener(null);
	}

	public CountdownSmsField(Context context, int screenWidth, JSONObject jsonObject, byte flag) {
		super(context, screenWidth, jsonObject, 1022);
		initViews();
	}

	private void initViews() {
		// The input takes two thirds of the width left after padding, and dividing before
		// multiplying truncates. For example, screenWidth 480 and padding 20 give w 460 and w1
		// 306, which leaves 174 for the button.
		int w = (screenWidth - Dimens.padding);
		int w1 = w / 3 * 2;

		// 动态验证码编辑框：
		// 不超过6位,纯数字格式
		input.setFilter(new InputFilter.LengthFilter(6));
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		RelativeLayout.LayoutParams lp = null;
		lp = new RelativeLayout.LayoutParams(w1, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		input.setLayoutParams(lp);

		// 重发按钮
		button = new TextView(getContext());
		button.setBackgroundDrawable(ResourceManager.getInstance(getContext()).getDrawable(2008));
		button.setGravity(Gravity.CENTER);
		button.setText(StringTable.current.resendText);
		button.setTextColor(Color.WHITE);
		button.setTextSize(16);
		button.setShadowLayer(1.0f, 0.0f, -2.0f, Color.argb(0x66, 0x00, 0x00, 0x00));
		// The listener is read at click time, so setListener may be called after construction;
		// with no listener a click does nothing.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onResend(CountdownSmsField.this);
				}
			}
		});

		lp = new RelativeLayout.LayoutParams(screenWidth - w1, Dimens.buttonHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		contentLayout.addView(button, lp);
	}

	public final boolean isValid() {
		if (readOnly) {
			return true;
		}

		// Only an entry of exactly six characters passes, matching the length filter above;
		// read-only fields skip the check.
		if (6 == getText().length()) {
			return true;
		} else {
			return false;
		}
	}

	private TextView button = null;

	/**
	 * Package-visible because CountdownThread sends its messages through it; it is set in
	 * startCountdown and cleared when the finish message arrives.
	 */
	Handler handler = null;
	private int remainingSeconds = 0;

	/**
	 * Disabling the view also stops it from delivering clicks, so resend cannot fire while the
	 * countdown runs.
	 */
	private void updateButton(boolean enabled, String text) {
		if (enabled) {
			button.setTextColor(Color.WHITE);
		} else {
			button.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}
		button.setText(text);
		button.setEnabled(enabled);
	}

	public interface OnResendListener {
		void onResend(FieldContract element);
	}

	public final void setListener(OnResendListener listener) {
		this.listener = listener;
	}

	public final void startCountdown() {
		// new Handler(Callback) binds to the current thread's Looper, so this must run on a thread
		// that has one. The handler is assigned before the thread starts because the thread reads
		// it on its first tick.
		handler = new Handler(this);
		Thread t = new CountdownThread(this);
		// Shows 60 at once rather than waiting for the first tick.
		updateButton(false, String.format(StringTable.current.countdownFormat, 60));
		t.start();
	}

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// Keeps the last second count received from the thread.
			remainingSeconds = message.arg1;
			updateButton(false, String.format(StringTable.current.countdownFormat, message.arg1));
			break;

		case 1:
			updateButton(true, StringTable.current.resendText);
			// Dropping the handler marks the countdown as over until the next startCountdown.
			handler = null;
			break;

		default:
			return false;

		}

		return true;
	}
}
