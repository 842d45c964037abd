/*
 * A single-instance enum that inflates the keyboard layout by resource name, wires its buttons and
 * turns taps into KeyEvents or clear and sure callbacks. Digit and X buttons share onClick, which
 * maps the button label to a key code. Delete sends KEYCODE_DEL, while clear and sure call their
 * listeners. The key mode picks whether X or clear is visible and adjusts focus neighbours.
 * Listeners live on the one instance, so only the last caller's listeners receive events.
 */
package com.fentenix.fastpay.keyboard;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fentenix.fastpay.util.ResourceHelper;

public enum KeyBoardView implements View.OnClickListener {
	/**
	 * The only instance, so its listener fields are shared by every popup that builds a keyboard.
	 */
	uniqueInstance;

	private KeyListener keyListener;
	private ClearListener clearListener;
	private SureListener sureListener;

	public View createKeyboardView(Activity activity, KeyMode keyMode) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View keyboardView = inflater.inflate(ResourceHelper.getLayoutId(activity, "fentenix_keyboard"), null);
		//为键盘按键设置监听
		Button btnKey1 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn0"));
		Button btnKey2 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn1"));
		Button btnKey3 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn2"));
		Button btnKey4 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn3"));
		Button btnKey5 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn4"));
		Button btnKey6 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn5"));
		Button btnKey7 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn6"));
		Button btnKey8 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn7"));
		Button btnKey9 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn8"));
		Button btnKey10 = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn9"));
		Button btnKeyX = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btnX"));
		RelativeLayout btnDel = (RelativeLayout) keyboardView
				.findViewById(ResourceHelper.getId(activity, "btn_del"));
		Button btnClear = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn_clear"));
		Button btnSure = (Button) keyboardView.findViewById(ResourceHelper
				.getId(activity, "btn_sure"));
		// NUMBER hides X and shows clear, and IDENTIFY does the reverse, with btn7 and X pointing
		// at each other for focus. NONE matches neither branch, so the layout's own visibility
		// stays.
		if (keyMode == KeyMode.NUMBER) {
			btnKeyX.setVisibility(View.GONE);
			btnKey1.setVisibility(View.VISIBLE);
			btnClear.setVisibility(View.VISIBLE);
			btnKey5.setNextFocusLeftId(ResourceHelper.getId(activity, "btn0"));
			btnKey8.setNextFocusLeftId(ResourceHelper.getId(activity, "btn_clear"));
		} else if (keyMode == KeyMode.IDENTIFY) {
			btnKeyX.setVisibility(View.VISIBLE);
			btnKey1.setVisibility(View.VISIBLE);
			btnClear.setVisibility(View.GONE);
			btnKey5.setNextFocusLeftId(ResourceHelper.getId(activity, "btn0"));
			btnKey8.setNextFocusLeftId(ResourceHelper.getId(activity, "btnX"));
			btnKeyX.setNextFocusRightId(ResourceHelper.getId(activity, "btn7"));
		}

		// All eleven label buttons share onClick below, which looks only at the button text.
		btnKey1.setOnClickListener(this);
		btnKey2.setOnClickListener(this);
		btnKey3.setOnClickListener(this);
		btnKey4.setOnClickListener(this);
		btnKey5.setOnClickListener(this);
		btnKey6.setOnClickListener(this);
		btnKey7.setOnClickListener(this);
		btnKey8.setOnClickListener(this);
		btnKey9.setOnClickListener(this);
		btnKey10.setOnClickListener(this);
		btnKeyX.setOnClickListener(this);
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a key-down event is built; no matching key-up is sent.
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				if (keyListener != null) {
					keyListener.onKey(keyEvent);
				}
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clearListener != null) {
					clearListener.onClear();
				}
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (sureListener != null) {
					sureListener.onSure();
				}
			}
		});
		return keyboardView;
	}

	@Override
	public void onClick(View view) {
		// Maps by label text, so "7" gives KEYCODE_7 and "X" gives KEYCODE_X. Any other label
		// leaves the event null and nothing is sent.
		KeyEvent keyEvent = null;
		Button btn = (Button) view;
		String keyValue = btn.getText().toString();
		if ("0".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0);
		} else if ("1".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
		} else if ("2".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2);
		} else if ("3".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3);
		} else if ("4".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4);
		} else if ("5".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
		} else if ("6".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6);
		} else if ("7".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7);
		} else if ("8".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
		} else if ("9".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9);
		} else if ("X".equals(keyValue)) {
			keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X);
		}
		if (keyListener != null && keyEvent != null) {
			keyListener.onKey(keyEvent);
		}
	}

	/**
	 * Each setter replaces the single stored listener, and null stops that event from being
	 * forwarded.
	 */
	public void setClearListener(ClearListener listener) {
		this.clearListener = listener;
	}

	public void setKeyListener(KeyListener listener) {
		this.keyListener = listener;
	}

	public void setSureListener(SureListener listener) {
		this.sureListener = listener;
	}

	public static interface SureListener {
		public void onSure();
	}

	public static interface ClearListener {
		public void onClear();
	}

	public static interface KeyListener {
		public void onKey(KeyEvent msg);
	}

	/**
	 * NONE has no branch in createKeyboardView, so it applies no mode changes.
	 */
	public static enum KeyMode {
		NUMBER, IDENTIFY, NONE
	}

}
