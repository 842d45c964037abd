/*
 * Builds a horizontal input row with an optional leading icon and one text field. The field is
 * either a plain EditText inflated from a layout or a KeyBoardEditText set to a given key mode.
 * The row swaps its background between normal and focused drawables as the field gains or loses
 * focus, and the InputStyle picks which pair. The lock state is read only when addInput builds a
 * keyboard field, so lock must be called first. The text, hint, color, watcher, cursor, length and
 * keyboard methods act on the field from the latest addInput and do nothing before it.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.fastpay.keyboard.KeyBoardEditText;
import com.fentenix.fastpay.keyboard.KeyBoardView;

public class InputCarItemEditText extends LinearLayout implements View.OnFocusChangeListener {
	/**
	 * Holds the field built by the latest addInput. It stays null until then, which is why every
	 * accessor checks it.
	 */
	private EditText editText;
	private InputStyle style;
	/**
	 * Turns on password mode for a keyboard field built after lock is called. Nothing sets it back
	 * to false.
	 */
	private boolean locked;

	public InputCarItemEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public InputCarItemEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InputCarItemEditText(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The int argument is ignored, so this builds the same row as the one-argument constructor.
	 */
	public InputCarItemEditText(Context context, int unused) {
		super(context);
		init(context);
	}

	/**
	 * Starts every row on the default normal drawable, even a CARD row, until its first focus
	 * change.
	 */
	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(ResourceHelper.getDrawable(context, "fentenix_tv_onclickpay_black_edit_normal"));
	}

	public final void setStyle(InputStyle style) {
		this.style = style;
	}

	/**
	 * Reads the style when the event fires, so setStyle can come before or after addInput here.
	 * Any style other than CARD, including null when setStyle was never called, uses the black
	 * edit drawables.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (style == InputStyle.CARD) {
				setBackgroundResource(ResourceHelper.getDrawable(getContext(), "fentenix_oneclickpay_tv_input_card_focus"));
			} else {
				setBackgroundResource(ResourceHelper.getDrawable(getContext(), "fentenix_tv_onclickpay_black_edit_focus"));
			}
		} else {
			if (style == InputStyle.CARD) {
				setBackgroundResource(ResourceHelper.getDrawable(getContext(), "fentenix_oneclickpay_tv_input_card_normal"));
			} else {
				setBackgroundResource(ResourceHelper.getDrawable(getContext(), "fentenix_tv_onclickpay_black_edit_normal"));
			}
		}
	}

	/**
	 * KeyMode.NONE sends addInput down the plain EditText path, with a left margin of 0.
	 */
	public final void addIconInput(Context context, int iconResId) {
		addInput(context, iconResId, KeyBoardView.KeyMode.NONE);
	}

	public final void addInput(Context context, int iconResId, KeyBoardView.KeyMode keyMode) {
		addInput(context, iconResId, keyMode, 0);
	}

	public final void addInput(Context context, int iconResId, KeyBoardView.KeyMode keyMode, int leftPadding) {
		// Drops any earlier icon and field, so a second call replaces the field. Watchers and
		// filters set on the old field do not carry over.
		removeAllViews();
		// An id of -1 means no icon. Any other id, including 0, adds an ImageView with 10 px
		// margins on both sides.
		if (iconResId != -1) {
			ImageView iconView = new ImageView(context);
			iconView.setBackgroundResource(iconResId);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			addView(iconView, layoutParams);
		}
		// With NONE, the EditText reports focus straight to this row. Otherwise the
		// KeyBoardEditText's own FocusListener forwards focus to onFocusChange.
		if (keyMode == KeyBoardView.KeyMode.NONE) {
			View layout = LayoutInflater.from(context).inflate(ResourceHelper.getLayout(context, "fentenix_oneclickpay_layout_edit"),
					null);
			EditText editText = (EditText) layout.findViewById(ResourceHelper.getId(context, "tv_edit"));
			editText.setOnFocusChangeListener(this);
			editText.setBackgroundResource(0);
			editText.setTextColor(Color.parseColor("#949494"));
			editText.setHintTextColor(Color.parseColor("#949494"));
			editText.setTextSize(25);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the field fill the width left over after the icon.
			layoutParams.weight = 1;
			layoutParams.bottomMargin = 10;
			layoutParams.topMargin = 10;
			layoutParams.leftMargin = leftPadding;
			addView(layout, layoutParams);
			this.editText = editText;
		} else {
			View layout = LayoutInflater.from(context).inflate(ResourceHelper.getLayout(context, "fentenix_oneclickpay_layout_keyboard"),
					null);
			KeyBoardEditText keyBoardEditText = (KeyBoardEditText) layout.findViewById(ResourceHelper.getId(context, "tv_keyboard"));
			keyBoardEditText.setKeyMode(keyMode);
			keyBoardEditText.setTextColor(Color.parseColor("#949494"));
			keyBoardEditText.setHintTextColor(Color.parseColor("#949494"));
			keyBoardEditText.setBackgroundResource(0);
			keyBoardEditText.setTextSize(25);
			// Passes the lock and style values as they stand at this moment, so a later lock call
			// does not reach this field.
			keyBoardEditText.setPasswordMode(locked);
			keyBoardEditText.setStyle(style);
			keyBoardEditText.setFocusListener(new KeyBoardEditText.FocusListener() {
				@Override
				public void onFocusChanged(View v, boolean hasFocus) {
					onFocusChange(v, hasFocus);
				}
			});
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.bottomMargin = 10;
			layoutParams.topMargin = 10;
			layoutParams.leftMargin = leftPadding;
			addView(layout, layoutParams);
			this.editText = keyBoardEditText;
		}

	}

	public final void lock() {
		locked = true;
	}

	public final void setText(CharSequence text) {
		if (editText != null) {
			editText.setText(text);
			// Puts the cursor after the last character of the new text.
			editText.setSelection(editText.getText().length());
		}
	}

	public final void enlargeText() {
		if (editText != null) {
			// Raises the text size from the 25 set in addInput to 30.
			editText.setTextSize(30);
		}
	}

	public final Editable getText() {
		if (editText != null) {
			return editText.getText();
		}
		// Returns null before any addInput call.
		return null;
	}

	public final void setHint(String hint) {
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	public final void setTextColor(int color) {
		if (editText != null) {
			editText.setTextColor(color);
		}
	}

	public final void addTextWatcher(TextWatcher textWatcher) {
		if (editText != null) {
			editText.addTextChangedListener(textWatcher);
		}
	}

	public final void setCursorPosition(int position) {
		if (editText != null) {
			editText.setSelection(position);
		}
	}

	public final void setMaxLength(int maxLength) {
		if (editText != null) {
			// Replaces all existing filters on the field with this single length filter.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
	}

	public final void hideKeyboard() {
		// Only a keyboard field has a keyboard to hide, so a plain EditText is left alone.
		if (editText != null && editText instanceof KeyBoardEditText) {
			KeyBoardEditText keyBoardEditText = (KeyBoardEditText) editText;
			keyBoardEditText.hideKeyboard();
		}
	}

	/**
	 * CARD selects the card drawables in onFocusChange. Any other value selects the black edit
	 * ones, and the style is also handed to any keyboard field built afterwards.
	 */
	public static enum InputStyle {
		DEFAULT, CARD
	}
}
