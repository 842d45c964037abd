/*
 * Builds one form field per config entry and reports on them to a listener. load creates the
 * fields and attaches a watcher to each. Every edit re-checks completeness to enable the confirm
 * button and forwards the pan field's text. getResult validates in field order and either returns
 * the first error or joins all name/text pairs, notifying the listener only on success.
 */
package com.unionpay.mobile.android.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.lang.StringTable;
import com.unionpay.mobile.android.widgets.ExpiryDateField;
import com.unionpay.mobile.android.widgets.FormField;
import com.unionpay.mobile.android.widgets.MaxLengthField;
import com.unionpay.mobile.android.widgets.PatternField;
import com.unionpay.mobile.android.widgets.RequiredTextField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The card input of the no-card page, one field per entry of the engine's config, by the entry's
 * "type": "expire" (MMYY), "pwd" (a password), "text" (up to "maxLength"), any other a text checked
 * against its "regexp" (e.g. the card number, "pan").
 */
public final class PanInputView extends LinearLayout {

	public interface PanInputListener {
		void onPanInputResult(PanResult result);

		void setConfirmEnabled(boolean enabled);

		void onPanInputText(String pan);
	}

	/** The fields' members ("name":"value", ...) when all are valid; else the first wrong field's message. */
	public static final class PanResult {
		public final String data;
		private final boolean valid;

		PanResult(boolean valid, String data) {
			this.valid = valid;
			this.data = data;
		}

		public boolean isValid() {
			return valid;
		}
	}

	private final JSONArray config;
	private final PanInputListener listener;
	/**
	 * Empty until load runs, so before load isComplete is true and getResult succeeds with empty
	 * data.
	 */
	private final List<FormField> fields = new ArrayList<FormField>();

	public PanInputView(Context context, JSONArray config, PanInputListener listener) {
		super(context);
		this.config = config;
		this.listener = listener;
		setOrientation(LinearLayout.VERTICAL);
	}

	/** Builds the fields. */
	public void load() {
		int width = getResources().getDisplayMetrics().widthPixels;
		for (int i = 0; i < config.length(); i++) {
			JSONObject json = config.optJSONObject(i);
			String type = json.optString("type");
			// An entry {"type":"pwd"} gives a RequiredTextField; a missing or unknown type falls
			// through to PatternField.
			final FormField field = "expire".equals(type) ? new ExpiryDateField(getContext(), width, json)
					: "pwd".equals(type) ? new RequiredTextField(getContext(), width, json)
					: "text".equals(type) ? new MaxLengthField(getContext(), width, json)
					: new PatternField(getContext(), width, json);
			fields.add(field);
			addView(field);
			watch(field);
		}
	}

	private void watch(final FormField field) {
		field.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if ("pan".equals(field.getName())) {
					listener.onPanInputText(field.getText());
				}
				// Recomputed on every edit of any field, so the button follows the latest state.
				listener.setConfirmEnabled(isComplete());
			}
		});
	}

	public void hideKeyboard() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/** Every field has text. */
	public boolean isComplete() {
		for (FormField field : fields) {
			if (!field.isFilled()) {
				return false;
			}
		}
		return true;
	}

	public PanResult getResult() {
		StringBuilder data = new StringBuilder();
		for (FormField field : fields) {
			if (!field.isValid()) {
				// Stops at the first invalid field in config order and returns without calling the
				// listener. The message puts the field's label into the %s of invalidField.
				return new PanResult(false, String.format(StringTable.current.invalidField, field.getLabel()));
			}
			// Pairs are comma-joined without braces. Fields pan=1234 and cvn=567 give
			// "pan":"1234","cvn":"567", which is not a complete JSON object by itself.
			data.append(data.length() > 0 ? "," : "").append(JSONObject.quote(field.getName())).append(':')
					.append(JSONObject.quote(field.getText()));
		}
		PanResult result = new PanResult(true, data.toString());
		listener.onPanInputResult(result);
		return result;
	}

	/** The text of the field named name, or null. */
	public String getValue(String name) {
		for (FormField field : fields) {
			// When several fields share the name, the first one wins.
			if (field.getName().equals(name)) {
				return field.getText();
			}
		}
		return null;
	}
}
