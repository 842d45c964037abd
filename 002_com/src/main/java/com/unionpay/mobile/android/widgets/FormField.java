/*
 * Wraps one InputView inside the field's content layout and fills it once from the field's
 * placeholder, value and read-only flag. Callers then read the live text through getText and
 * isFilled, or watch it through addTextChangedListener, while subclasses decide validity.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.resource.ResourceManager;

import org.json.JSONObject;

/** A field with an input box under its label: the box shows the image numbered iconId and the field's value. */
public abstract class FormField extends FieldView implements FieldView.FieldContract {

	protected final int screenWidth;
	protected final InputView input;

	public FormField(Context context, int screenWidth, JSONObject jsonObject, int iconId) {
		super(context, jsonObject);
		this.screenWidth = screenWidth;
		input = new InputView(context, ResourceManager.getInstance(context).getDrawable(iconId));
		input.setHint(getPlaceholder());
		input.setText(getValue());
		input.setEditable(!readOnly);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the box spans the field's width and is
		// as tall as its content.
		contentLayout.addView(input, new RelativeLayout.LayoutParams(-1, -2));
	}

	public abstract boolean isValid();

	public String getText() {
		return input.getText();
	}

	public boolean isFilled() {
		return getText().length() > 0;
	}

	public void addTextChangedListener(TextWatcher watcher) {
		input.addTextChangedListener(watcher);
	}
}
