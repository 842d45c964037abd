/*
 * Turns a long press on the delete key into one injected "clear" key event, sharing the keyboard's
 * lazily built key code table with the click listener.
 */
package mm.purchasesdk.dialog;

import android.app.Instrumentation;
import android.view.View;

import java.util.HashMap;

final class KeyLongClickListener implements View.OnLongClickListener {
	final NumberKeyboard keyboard;

	KeyLongClickListener(NumberKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public final boolean onLongClick(View view) {
		// Only the delete button carries tag 1, so long presses elsewhere send nothing.
		if (((Integer) view.getTag()).intValue() == 1) {
			int keyCode = 0;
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
			if ((Integer) this.keyboard.keyCodes.get("clear") != null)
				keyCode = ((Integer) this.keyboard.keyCodes.get("clear"))
						.intValue();
			final int sentKeyCode = keyCode;
			// The injection runs off the main thread, where Instrumentation will not send keys
			// synchronously.
			new Thread(new Runnable() {
				public final void run() {
					new Instrumentation().sendKeyDownUpSync(sentKeyCode);
				}
			}).start();
		}
		// Returning true consumes the long press, so the delete click does not also fire when the
		// finger lifts.
		return true;
	}
}
