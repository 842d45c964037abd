/*
 * Disables a bound button for a fixed countdown, showing the remaining seconds as its label, then
 * restores the button's captured text, color and background and re-enables it when time runs out.
 * bind must be called before start, because onTick and onFinish do nothing while context or button
 * is null. A registered listener hears each enabled change.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

/**功能:实现了倒数计时利器
 * 
 *
 */
public final class ButtonCountDownTimer extends CountDownTimer {
	private Context context;
	private Button button;
	private String originalText;
	private int normalTextColor;
	private ButtonStateListener listener;
	private Drawable normalBackground;
	private Drawable disabledBackground;

	public ButtonCountDownTimer() {
		// 60000 ms in total with one tick every 1000 ms, so the label counts down from about 60
		// seconds.
		super(60000, 1000);
	}

	public final void bind(Context context, Button button) {
		this.context = context;
		this.button = button;

		// Captured once here so that onFinish can put back the text that onTick overwrote.
		this.originalText = this.button.getText().toString();

		this.normalBackground = this.button.getBackground();
		this.disabledBackground = normalBackground;

		this.normalTextColor = this.button.getCurrentTextColor();
	}

	@Override
	public final void onFinish() {
		if (context != null && button != null) {
			button.setText(originalText);
			button.setTextColor(normalTextColor);
			button.setBackgroundDrawable(normalBackground);
			button.setEnabled(true);

			if (listener != null) {
				listener.onEnabledChanged(true);
			}
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if (context != null && button != null) {
			button.setEnabled(false);
			button.setBackgroundDrawable(disabledBackground);
			button.setTextColor(context.getResources().getColor(android.R.color.white));
			// Integer division truncates, so 59500 ms left shows as 59.
			button.setText("(" + millisUntilFinished / 1000 + ")秒");
			if (listener != null) {
				listener.onEnabledChanged(false);
			}
		}
	}

	public final void setListener(ButtonStateListener listener) {
		this.listener = listener;
	}

	public static interface ButtonStateListener {
		public void onEnabledChanged(boolean enabled);
	}
}
