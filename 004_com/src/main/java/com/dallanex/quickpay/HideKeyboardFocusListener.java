/*
 * On focus gain it hides the soft keyboard and the password error icon; on focus loss the icon is
 * shown (0 is View.VISIBLE) only if isPasswordValid fails, otherwise hidden (8 is View.GONE).
 */
package com.dallanex.quickpay;

import android.view.View;

import com.dallanex.quickpay.util.CommonUtil;

final class HideKeyboardFocusListener implements View.OnFocusChangeListener {

	final ElementsInputView page;

	HideKeyboardFocusListener(ElementsInputView elementsInputView) {
		this.page = elementsInputView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			CommonUtil.hideKeyboard(this.page.activity);
		} else if (!this.page.isPasswordValid()) {
			this.page.passwordErrorIcon.setVisibility(0);
			return;
		}
		this.page.passwordErrorIcon.setVisibility(8);
	}
}
