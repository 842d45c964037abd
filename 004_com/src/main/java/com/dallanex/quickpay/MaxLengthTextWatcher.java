/*
 * Caps one input's text at maxLength characters and keeps that field's error and clear icons and
 * the pay button in step with it. It serves either an ElementsInputView or a PaymentCardView: the
 * constructor used decides which of page and card is set, and afterTextChanged dispatches on which
 * is non-null. The watched EditText is matched by reference against each known field to pick its
 * icon pair.
 */
package com.dallanex.quickpay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class MaxLengthTextWatcher implements TextWatcher {

	private int maxLength;

	private EditText editText;

	/**
	 * Whether the field was empty after the previous change; it starts true, so the first
	 * non-empty text counts as a transition.
	 */
	private boolean wasEmpty;

	/**
	 * Records whether characters beyond maxLength were cut in the current change, and is passed to
	 * the icon updater.
	 */
	private boolean truncated;

	final ElementsInputView page;

	/** The other generation's card page, watched instead of page when set. */
	final PaymentCardView card;

	public MaxLengthTextWatcher(ElementsInputView elementsInputView, EditText editText, int maxLength) {
		this.page = elementsInputView;
		this.card = null;
		this.wasEmpty = true;
		this.truncated = false;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	public MaxLengthTextWatcher(PaymentCardView card, EditText editText, int maxLength) {
		this.page = null;
		this.card = card;
		this.wasEmpty = true;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int len = s.length();
		// Deleting from maxLength to the end drops the excess: with maxLength 4 and input
		// "123456", s.delete(4, 6) leaves "1234".
		if (len > this.maxLength) {
			s.delete(this.maxLength, len);
			this.truncated = true;
		} else {
			this.truncated = false;
		}

		// The card view has its own fields and icon helper, so it is handled there and the page
		// branch below is skipped.
		if (this.card != null) {
			afterCardTextChanged(s);
			return;
		}
		// An EditText matching none of these fields gets no icon update but still drives the
		// pay-button check below.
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

		// The pay button is refreshed only when the field switches between empty and non-empty,
		// not on every keystroke.
		if (!this.wasEmpty && TextUtils.isEmpty(s)) {
			this.wasEmpty = true;
			ElementsInputView.refreshPayButton(this.page);
		} else if (this.wasEmpty && !TextUtils.isEmpty(s)) {
			this.wasEmpty = false;
			ElementsInputView.refreshPayButton(this.page);
		}
	}

	private void afterCardTextChanged(Editable s) {
		if (this.editText == this.card.holderNameInput) {
			PaymentCardView.updateFieldIcons(this.wasEmpty, TextUtils.isEmpty(s), this.card.holderNameError,
					this.card.holderNameClear, truncated);
		} else if (this.editText == this.card.idNumberInput) {
			PaymentCardView.updateFieldIcons(this.wasEmpty, TextUtils.isEmpty(s), this.card.idNumberError,
					this.card.idNumberClear, truncated);
		} else if (this.editText == this.card.bankPhoneInput) {
			PaymentCardView.updateFieldIcons(this.wasEmpty, TextUtils.isEmpty(s), this.card.bankPhoneError,
					this.card.bankPhoneClear, truncated);
		} else if (this.editText == this.card.smsCodeInput) {
			PaymentCardView.updateFieldIcons(this.wasEmpty, TextUtils.isEmpty(s), this.card.smsCodeError,
					this.card.smsCodeClear, truncated);
		} else if (this.editText == this.card.cardNumberInput) {
			PaymentCardView.updateFieldIcons(this.wasEmpty, TextUtils.isEmpty(s), this.card.cardNumberError,
					this.card.cardNumberClear, truncated);
		}
		// This is the same empty/non-empty transition check as for the page, written as one
		// comparison.
		if (this.wasEmpty != TextUtils.isEmpty(s)) {
			this.wasEmpty = TextUtils.isEmpty(s);
			this.card.refreshPayButton();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
