/*
 * Closes the key press tip and the backspace tip when message 1 arrives, which DismissDelayTask
 * sends half a second after a key is released; any other message code is ignored.
 */
package com.dallanex.quickpay.util;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 关闭按键提示的处理器
 */
final class DismissHandler extends Handler {
	final PasswordKeyboard keyboard;

	DismissHandler(PasswordKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 取消按键按下时候文本的提示
			if (this.keyboard.pressTipWindow != null) {
				this.keyboard.pressTipWindow.dismiss();
			}
			// 取消按键删除键的提示
			if (this.keyboard.backTipWindow != null) {
				this.keyboard.backTipWindow.dismiss();
			}
			break;
		}
	}
}
