/*
 * Locks the get-code button for 60 seconds after an SMS is sent. Each second it shows the seconds
 * left, and on finish it restores the saved text, colour, background and enabled state. bind must
 * be called first; until then both callbacks return early.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

public final class SmsCountdownTimer extends CountDownTimer {

	private Drawable disabledBackground;
	private Button button;
	private Drawable originalBackground;
	private int originalTextColor;
	private String originalText;
	private Context context;

	/**
	 * <p>
	 * 时间为60000毫秒的倒计时
	 * </p>
	 */
	public SmsCountdownTimer() {
		super(60000,1000);
	}
	
	public void bind(Context context, Button button) {
		this.context = context;
		this.button = button;
		this.originalText = button.getText().toString();
		this.originalBackground  = button.getBackground();
		// The disabled background is the original one, so only the text, colour and enabled state
		// visibly change during the countdown.
		this.disabledBackground = originalBackground;
		this.originalTextColor = button.getCurrentTextColor();
	}
	
	
	@Override
	public void onFinish() {
		if(context == null || button == null ) {
			return;
		}
		button.setText(originalText);
		button.setTextColor(originalTextColor);
		button.setBackgroundDrawable(originalBackground);
		button.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if(context == null || button == null ) {
			return;
		}
		button.setEnabled(false);
		button.setBackgroundDrawable(disabledBackground);
		button.setTextColor(context.getResources().getColor(android.R.color.white));
		// Remaining whole seconds, rounded down: 59400 ms shows "(59)秒".
		button.setText("(" + millisUntilFinished / 1000 + ")" + "秒");
	}
}
