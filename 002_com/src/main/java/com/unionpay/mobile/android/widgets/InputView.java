/*
 * Wraps a single-line EditText with an optional leading icon. Text, hint, filter, input type and
 * watcher calls pass straight through, so callers never touch the EditText.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.Dimens;

/** A field's input box: its icon, then the text. */
public final class InputView extends LinearLayout {

	private final EditText edit;

	public InputView(Context context, Drawable icon) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// With a null icon, no image view is added and the text box takes the whole row.
		if (icon != null) {
			ImageView iconView = new ImageView(context);
			iconView.setImageDrawable(icon);
			addView(iconView, new LayoutParams(Dimens.iconSize, Dimens.iconSize));
		}
		edit = new EditText(context);
		edit.setSingleLine();
		addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public String getText() {
		return edit.getText().toString();
	}

	public void setText(String text) {
		edit.setText(text);
	}

	public void setHint(String hint) {
		edit.setHint(hint);
	}

	public void setEditable(boolean editable) {
		// Disabling the EditText keeps its text readable but blocks editing and focus.
		edit.setEnabled(editable);
	}

	public void setFilter(InputFilter filter) {
		// Replaces every earlier filter, including any length limit, with this one.
		edit.setFilters(new InputFilter[] { filter });
	}

	public void setInputType(int type) {
		edit.setInputType(type);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		edit.addTextChangedListener(watcher);
	}
}
