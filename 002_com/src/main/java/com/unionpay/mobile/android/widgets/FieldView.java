/*
 * Base view for JSON-described form fields. It reads label, placeholder, tip, name, value, type,
 * regexp, readonly and margin from the object, then stacks a label, a RelativeLayout content area
 * and a tip vertically. Fields whose type is "string" get only the content area, so labelView and
 * tipView stay null, and each helper that touches them checks for null first. Subclasses add their
 * widgets into contentLayout and use readOnly and regexp for validation.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

abstract class FieldView extends LinearLayout {

	protected Context context = null;
	protected int labelColor = Color.BLACK;
	protected int hintColor = Color.GRAY;
	private String name = null;
	private String value = null;
	private String type = null;
	private String label = null;
	private String tip = null;
	private String placeholder = null;
	protected boolean readOnly = false;
	protected String regexp = null;

	/**
	 * What a form widget must answer: whether its content is valid, whether it is filled, and its
	 * current text.
	 */
	public interface FieldContract {
		boolean isValid();

		boolean isFilled();

		String getText();
	}

	private TextView labelView = null;
	protected TextView tipView = null;
	protected RelativeLayout contentLayout = null;

	private boolean hasMargin = false;

	public FieldView(Context context, JSONObject jsonObject) {
		super(context);

		this.context = context;
		label = JsonUtil.getString(jsonObject, "label");
		placeholder = JsonUtil.getString(jsonObject, "placeholder");
		tip = JsonUtil.getString(jsonObject, "tip");
		name = JsonUtil.getString(jsonObject, "name");
		value = JsonUtil.getString(jsonObject, "value");
		type = JsonUtil.getString(jsonObject, "type");
		regexp = JsonUtil.getString(jsonObject, "regexp");

		String readOnlyValue = JsonUtil.getString(jsonObject, "readonly");
		// Only the string "true", in any case, makes the field read-only; a missing key leaves it
		// editable.
		if ((readOnlyValue != null) && (readOnlyValue.equalsIgnoreCase("true"))) {
			readOnly = true;
		}

		String marginValue = JsonUtil.getString(jsonObject, "margin");
		// Any non-empty margin value turns on the tip's left margin; the value itself is not
		// otherwise read.
		if (marginValue.length() > 0) {
			hasMargin = true;
		}

		Context ctx = context;
		FieldView fieldView = this;

		fieldView.setLayoutParams(new LayoutParams(-1, -2));
		fieldView.setBackgroundColor(Color.TRANSPARENT);
		fieldView.setOrientation(LinearLayout.VERTICAL);
		fieldView.setPadding(2, 2, 2, 2);

		// The order of the addView calls sets the vertical order: label, then content area, then
		// tip.
		if (!(type.equalsIgnoreCase("string"))) {
			// Label
			fieldView.labelView = new TextView(ctx);

			fieldView.labelView.setTextSize(20);
			fieldView.labelView.setText("");
			fieldView.labelView.setTextColor(fieldView.labelColor);
			LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
			lp.leftMargin = Dimens.labelMargin;
			fieldView.addView(fieldView.labelView,lp);

			// An empty or absent label is hidden with GONE so it takes no space; showLabel can
			// bring it back.
			if ((fieldView.label != null) && (fieldView.label.length() != 0)) {
				fieldView.labelView.setText(fieldView.label);
			} else {
				fieldView.labelView.setVisibility(View.GONE);
			}

			fieldView.initLayout();

			// Tip text
			fieldView.tipView = new TextView(ctx);

			fieldView.tipView.setTextSize(15);
			fieldView.tipView.setTextColor(fieldView.hintColor);
			lp = new LinearLayout.LayoutParams(-1, -2);
			// Without a margin value, the tip keeps the default left margin of the new
			// LayoutParams instead of the label's margin.
			lp.leftMargin = fieldView.hasMargin ? Dimens.tipMargin : lp.leftMargin;
			fieldView.addView(fieldView.tipView, lp);
			if ((fieldView.tip != null) && (fieldView.tip.length() > 0)) {
				fieldView.tipView.setText(fieldView.tip);
			} else {
				fieldView.tipView.setVisibility(View.GONE);
			}

		} else { // without label
			fieldView.initLayout();
		}
	}

	public final String getName() {
		return name;
	}

	public final String getLabel() {
		return label;
	}

	public final String getTip() {
		return tip;
	}

	public final String getPlaceholder() {
		return placeholder;
	}

	/**
	 * Returns the initial value from the JSON, not what the user typed; unlike the other getters
	 * it can be overridden.
	 */
	public String getValue() {
		return value;
	}

	protected final void showLabel() {
		if (labelView != null) {
			labelView.setVisibility(View.VISIBLE);
		}
	}

	protected final void showTip() {
		if (tipView != null) {
			tipView.setVisibility(View.VISIBLE);
		}
	}

	protected final void setLabelText(CharSequence text, TextView.BufferType type) {
		// Null or empty text is ignored, so the current label text stays.
		if ((labelView != null) && (text != null) && (text.length() > 0)) {
			labelView.setText(text, type);
		}
	}

	protected final void setTipText(String text) {
		if ((tipView != null) && (text != null) && (text.length() > 0)) {
			tipView.setText(text);
		}
	}

	protected final void highlightLabel() {
		if (labelView != null) {
			// Sets a fixed opaque colour; nothing here restores labelColor afterwards.
			labelView.setTextColor(0xff158a98);
		}
	}

	protected final void setLabelTextSize(int textSize) {
		if ((labelView != null) && (textSize > 0)) {
			labelView.setTextSize(textSize);
		}
	}

	protected final void boldLabel() {
		if (labelView != null) {
			labelView.getPaint().setFakeBoldText(true);
		}
	}

	private void initLayout() {
		// Runs inside the FieldView constructor, so contentLayout already exists when subclass
		// constructors add their widgets to it.
		contentLayout = new RelativeLayout(context);
		LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		addView(contentLayout, lp);
	}
}
