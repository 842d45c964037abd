/*
 * Runs when the password keyboard popup closes: it resets the owning keyboard's showing state and
 * closes any tip popups. It then shows the masked entry in the input field and appends the typed
 * digits to the keyboard's results list. For "cvn2" they are stored as typed, for "pin" they are
 * RSA-encrypted, and for any other type nothing is added. Both entry buffers are cleared last.
 */
package com.dallanex.quickpay.util;

import android.widget.PopupWindow;

/**
 * @Description: 键盘消失监听器
 */
final class KeyboardDismissListener implements PopupWindow.OnDismissListener {
	KeyboardDismissListener(PasswordKeyboard passwordKeyboard) {
		this.keyboard = passwordKeyboard;
	}

	final PasswordKeyboard keyboard;

	public final void onDismiss() {
		keyboard.isShowing = false;
		PasswordKeyboard.ready = true;
		if (keyboard.pressTipWindow != null) {
			keyboard.pressTipWindow.dismiss();
		}
		if (keyboard.backTipWindow != null) {
			keyboard.backTipWindow.dismiss();
		}
		PasswordKeyboard.ready = true;

		// 输入框取消焦点
		keyboard.inputField.clearFocus();
		// 输入框上填写密码输入时候的文字
		keyboard.inputField.setText(PasswordKeyboard.joinList(keyboard.masksEntered));
		// 输入框跳转到文本的最后
		keyboard.inputField.setSelection(keyboard.inputField.getText().length());

		// 重要：引用传递将此list中
		 if (keyboard.keyType.equals("cvn2")) {//CVN码直接存储
			 keyboard.results.add(PasswordKeyboard.joinList(keyboard.digitsEntered));
		 }else if (keyboard.keyType.equals("pin")) {
			 String pass = PasswordKeyboard.joinList(keyboard.digitsEntered);
			// 对密码进行加密
			 String encryptResult =RsaUtil.encrypt(pass,
			 "30819F300D06092A864886F70D010101050003818D003081890281810096A5613621A65608FE99C739A29F8C72C5C017A074C2122C1A62347FBE868CF909BE7CE93812FC511310585B99D0DDFC49D13D5E1B5E0C03EB3A85535342608BD4628EF6C66BE08064D94A9CED71C51F454587A146901B2DCCCEE84C5DD8DC08BCF412716079A176AF0478964CBFC50A6ADD7183CDC453C211E6008DAA85665D0203010001");
			// 重要：引用传递将此list中
			keyboard.results.add(encryptResult);
		 }
		 // The buffers are cleared only after the field text and result are built from them, so
		 // the next keyboard session starts empty.
		 keyboard.digitsEntered.clear();
		 keyboard.masksEntered.clear();
	}
}
