package com.fentenix.fastpay.keyboard;

/**
 * Receives what was typed on the SecureKeyboard when its confirm key is pressed.
 */
public interface SecureKeyboardListener {
	void onConfirm(String text);
}
