/*
 * Turns clicks on a numeric keypad into injected key events, or closes the keypad. Digit and
 * delete keys are mapped to Android key codes and sent from a background thread, while the close
 * key dismisses the popup.
 */
package mm.purchasesdk.dialog;

import android.app.Instrumentation;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class KeyClickListener implements View.OnClickListener {
	final NumberKeyboard keyboard;

	/**
	 * One thread is shared by every listener, so injected keys arrive in click order.
	 */
	private static final ExecutorService KEY_SENDER = Executors.newSingleThreadExecutor();

	KeyClickListener(NumberKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public final void onClick(View view) {
		Integer tag = (Integer) view.getTag();
		// Tag 0 marks a labelled key, 1 delete and 2 close; because the tag is unboxed, every
		// clicked view needs an Integer tag.
		if ((tag == 0) || (tag == 1)) {
			String textOrContentDesc = tag.intValue() == 0 ? String.valueOf(((Button) view)
					.getText()) : "delete";
			int keyCode = 0;
			// The table is built once, on the first key press, and then kept on the keyboard. Its
			// values are standard KeyEvent codes, so "5" maps to 12.
			if (this.keyboard.keyCodes == null) {
				this.keyboard.keyCodes = new HashMap<String, Integer>();
				this.keyboard.keyCodes.put("0", 7);
				this.keyboard.keyCodes.put("1", 8);
				this.keyboard.keyCodes.put("2", 9);
				this.keyboard.keyCodes.put("3", 10);
				this.keyboard.keyCodes.put("4", 11);
				this.keyboard.keyCodes.put("5", 12);
				this.keyboard.keyCodes.put("6", 13);
				this.keyboard.keyCodes.put("7", 14);
				this.keyboard.keyCodes.put("8", 15);
				this.keyboard.keyCodes.put("9", 16);
				this.keyboard.keyCodes.put("back", 4);
				this.keyboard.keyCodes.put("clear", 28);
				this.keyboard.keyCodes.put("delete", 67);
			}
			// A label with no entry leaves the key code at 0.
			if ((Integer) this.keyboard.keyCodes.get(textOrContentDesc) != null)
				keyCode = ((Integer) this.keyboard.keyCodes
						.get(textOrContentDesc)).intValue();
			final int sentKeyCode = keyCode;
			// sendKeyDownUpSync may not run on the main thread, so key presses are sent in order
			// from a single background thread.
			KEY_SENDER.execute(new Runnable() {
				public final void run() {
					new Instrumentation().sendKeyDownUpSync(sentKeyCode);
				}
			});
		} else if (tag == 2) {
			keyboard.popup.dismiss();
			if (keyboard.parentView != null)
				keyboard.parentView.setVisibility(View.VISIBLE);
			keyboard.anchor.scrollTo(0, 0);
		}
	}
}
