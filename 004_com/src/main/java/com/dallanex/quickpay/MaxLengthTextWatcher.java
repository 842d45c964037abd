package com.dallanex.quickpay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class MaxLengthTextWatcher implements TextWatcher {

	private int maxLength;

	private EditText editText;

	private boolean wasEmpty;

	private boolean truncated;

	final ElementsInputView page;

	public MaxLengthTextWatcher(ElementsInputView elementsInputView, EditText editText, int maxLength) {
		this.page = elementsInputView;
		this.wasEmpty = true;
		this.truncated = false;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int len = s.length();
		if (len > this.maxLength) {
			s.delete(this.maxLength, len);
			this.truncated = true;
		} else {
			this.truncated = false;
		}

		if (this.editText == this.page.cardHolderField) {
			ElementsInputView.updateIconVisibility(this.wasEmpty, TextUtils.isEmpty(s), this.page.nameErrorIcon,
					this.page.nameClearIcon, truncated);
		} else if (this.editText == this.page.idCardField) {
			ElementsInputView.updateIconVisibility(this.wasEmpty, TextUtils.isEmpty(s), this.page.idCardErrorIcon,
					this.page.idCardClearIcon, truncated);
		} else if (this.editText == this.page.mobileField) {
			ElementsInputView.updateIconVisibility(this.wasEmpty, TextUtils.isEmpty(s), this.page.mobileErrorIcon,
					this.page.mobileClearIcon, truncated);
		} else if (this.editText == this.page.smsCodeField) {
			ElementsInputView.updateIconVisibility(this.wasEmpty, TextUtils.isEmpty(s), this.page.smsErrorIcon,
					this.page.smsClearIcon, truncated);
		} else if (this.editText == this.page.cardNumberField) {
			ElementsInputView.updateIconVisibility(this.wasEmpty, TextUtils.isEmpty(s), this.page.cardNumberErrorIcon,
					this.page.cardNumberClearIcon, truncated);
		}

		if (!this.wasEmpty && TextUtils.isEmpty(s)) {
			this.wasEmpty = true;
			ElementsInputView.refreshPayButton(this.page);
		} else if (this.wasEmpty && !TextUtils.isEmpty(s)) {
			this.wasEmpty = false;
			ElementsInputView.refreshPayButton(this.page);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
