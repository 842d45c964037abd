/*
 * Builds and shows a full-screen popup keypad whose ten digit keys carry shuffled labels, so a
 * password is typed on screen without the system soft keyboard. The constructor stores the
 * activity and hint and lowers the input cap to three characters. setAnchorView only has an effect
 * if it is called before show. show stores the starting text, hides any open soft input and builds
 * the whole view tree in code. It then looks each key up again by id, attaches a listener object
 * holding this instance, and relabels the digit keys. The digit listeners shown read inputField,
 * editable and their own key button from the package-visible fields.
 */
package com.fentenix.fastpay.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Random;

import com.fentenix.fastpay.util.DensityUtil;

public final class SecureKeyboard {
	private Activity activity;
	private View anchorView;
	/**
	 * Set by show to the field built there; the digit listeners read its selection start as the
	 * insert position.
	 */
	EditText inputField;
	/**
	 * The field's editable text, captured in show; the key listeners insert into it, and it
	 * carries the field's length filter.
	 */
	Editable editable;
	/**
	 * Starting text, replaced by show's argument; a non-empty value is preloaded with the cursor
	 * at its end.
	 */
	private String password = new String();
	/**
	 * Limit given to the field's LengthFilter; the constructor replaces this default with 3.
	 */
	private int maxLength = 50;

	private Button deleteButton;
	private Button clearButton;
	private Button confirmButton;
	/**
	 * Digit buttons assigned in show by id lookup; their labels are replaced with shuffled digits,
	 * so a field's name does not tell which digit the key types.
	 */
	Button key7;
	Button key8;
	Button key9;
	Button key4;
	Button key5;
	Button key6;
	Button key1;
	Button key2;
	Button key3;
	Button key0;
	PopupWindow popupWindow;
	SecureKeyboardListener listener;
	String inputTitle;
	private View keyboardView;
	/**
	 * Placeholder text; a non-empty value replaces the field's built-in hint in show.
	 */
	private String hint = new String();

	public final void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public SecureKeyboard(Activity activity, String hint) {
		this.activity = activity;
		this.hint = hint;
		// Together with the LengthFilter set in show, this keeps at most three characters in the
		// field.
		this.maxLength = 3;
	}

	public final void setListener(SecureKeyboardListener listener) {
		this.listener = listener;
	}

	// random order of the digits 0-9 for the key labels
	private static int[] shuffledDigits() {
		Random random = new Random();
		int[] digits = new int[10];
		// fresh records whether the last scan found the drawn digit in no slot; zeroPending lets
		// one draw of 0 end the retry loop without writing, because that slot already holds 0.
		int fresh = 0;
		int zeroPending = 1;
		// Trace: slot 0 draws 3 and no slot holds 3, so digits[0] = 3. Slot 1 draws 3, which is
		// taken, and retries. It then draws 0 while zeroPending is set, so the retry ends and the
		// slot keeps its 0. Each later slot loops until it draws a digit not yet present, so the
		// result is a permutation of 0 to 9.
		for (int slot = 0; slot < 10; slot++) {
			int retry = 1;
			while (retry != 0) {
				int digit = random.nextInt(10);
				// the array starts as zeros, so the first 0 drawn keeps the slot's 0
				if ((digit == 0) && (zeroPending != 0)) {
					zeroPending = 0;
					retry = 0;
				}
				int count = digits.length;
				// The scan also covers unfilled slots, which still hold 0, so once the pending
				// zero is used up any later draw of 0 matches and is redrawn.
				for (int k = 0; k < count; k++) {
					if (digit == digits[k]) {
						fresh = 0;
						break;
					}
					fresh = 1;
				}
				if (fresh != 0) {
					digits[slot] = digit;
					break;
				}
			}
		}
		return digits;
	}

	/**
	 * Rebuilds the whole keypad and assigns a new popupWindow on every call; password is the text
	 * the field starts with.
	 */
	public final void show(String password) {
		this.password = password;
		Activity host = this.activity;
		// With no focused view the hide step is skipped, because there is no window token to pass.
		InputMethodManager inputMethodManager = (InputMethodManager) host
				.getSystemService("input_method");
		View focused = host.getCurrentFocus();
		if (focused != null) {
			inputMethodManager.hideSoftInputFromWindow(focused
					.getWindowToken(), 0);
		}

		LinearLayout panel = new LinearLayout(host);
		// MATCH_PARENT width and WRAP_CONTENT height; rule 12 is ALIGN_PARENT_BOTTOM, so the panel
		// sits at the overlay's bottom with 24-pixel side and bottom margins.
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				-1, -2);
		panelParams.addRule(12);
		panelParams.setMargins(24, 0, 24, 24);

		ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(-1, -2);

		panel.setPadding(10, 10, 10, 10);
		panel.setLayoutParams(panelParams);
		// Orientation 1 is vertical, so the title, the field and the four key rows stack from top
		// to bottom.
		panel.setOrientation(1);

		int[] gradientColors = { Color.parseColor("#91979c"),
				Color.parseColor("#697076"), Color.parseColor("#2d343c") };
		// The corner radius and stroke width are converted from dip so they scale with screen
		// density, while the padding and margins here stay in raw pixels.
		float cornerRadius = DensityUtil.dipToPx(6.0F, host);

		GradientDrawable background = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
		// Shape 0 is a rectangle; the radius set below rounds its corners.
		background.setShape(0);
		background.setStroke(DensityUtil.dipToPx(1.0F,
				host), Color.parseColor("#212a37"));
		background.setCornerRadius(cornerRadius);

		panel.setBackgroundDrawable(background);
		TextView title = new TextView(host);
		title.setText("一键支付安全键盘");
		title.setTextSize(20.0F);
		title.setTextColor(Color.parseColor("#d4dce3"));
		title.setPadding(5, 5, 3, 3);
		panel
				.addView(title, new LinearLayout.LayoutParams(-1, -2));

		EditText passwordField = new EditText(host);
		passwordField.setHint("请输入密码");

		// The id lets the field be found again with findViewById once the overlay is built; each
		// key id below serves the same purpose.
		passwordField.setId(2131230737);

		passwordField.setSingleLine(true);
		passwordField.setTextSize(16.0F);
		// 129 is the text class with the password variation, so entered characters are masked.
		passwordField.setInputType(129);
		panel.addView(passwordField,
				new LinearLayout.LayoutParams(-1, -2));

		// Row 1 holds keys 0 to 3, row 2 holds 4 to 7, row 3 holds 8, 9 and a double-width delete
		// key, and row 4 holds clear and confirm; the digit labels set here are overwritten later.
		LinearLayout row1 = new LinearLayout(host);
		ViewGroup.LayoutParams rowAddParams = new ViewGroup.LayoutParams(-1, -2);

		row1.setLayoutParams(rowParams);
		row1.setOrientation(0);

		LinearLayout row2 = new LinearLayout(host);
		row2.setLayoutParams(rowParams);
		row2.setOrientation(0);

		LinearLayout row3 = new LinearLayout(host);
		row3.setLayoutParams(rowParams);
		row3.setOrientation(0);

		LinearLayout row4 = new LinearLayout(host);
		row4.setLayoutParams(rowParams);
		row4.setOrientation(0);

		// Drawn before any button exists, but applied to the labels only after the listeners are
		// attached.
		int[] digits = shuffledDigits();

		Button digit0 = new Button(host);

		digit0.setId(2131230727);

		digit0.setText("0");
		digit0.setTextSize(20.0F);
		digit0.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		// Zero width with weight 1 splits the row width equally among keys; this one params object
		// is reused for every single-width key.
		LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
				0, -2);
		keyParams.weight = 1.0F;
		keyParams.setMargins(3, 3, 3, 3);
		row1.addView(digit0, keyParams);

		Button digit1 = new Button(host);

		digit1.setId(2131230720);

		digit1.setText("1");
		digit1.setTextSize(20.0F);
		digit1.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		row1.addView(digit1, keyParams);

		Button digit2 = new Button(host);

		digit2.setId(2131230721);

		digit2.setText("2");
		digit2.setTextSize(20.0F);
		digit2.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		row1.addView(digit2, keyParams);

		Button digit3 = new Button(host);

		digit3.setId(2131230722);

		digit3.setText("3");
		digit3.setTextSize(20.0F);
		digit3.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		row1.addView(digit3, keyParams);

		Button digit4 = new Button(host);

		digit4.setId(2131230724);

		digit4.setText("4");
		digit4.setTextSize(20.0F);
		digit4.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		Button digit5 = new Button(host);

		digit5.setId(2131230725);

		digit5.setText("5");
		digit5.setTextSize(20.0F);
		digit5.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		Button digit6 = new Button(host);

		digit6.setId(2131230726);

		digit6.setText("6");
		digit6.setTextSize(20.0F);
		digit6.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		Button digit7 = new Button(host);

		digit7.setId(2131230728);

		digit7.setText("7");
		digit7.setTextSize(20.0F);
		digit7.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		row2.addView(digit4, keyParams);
		row2.addView(digit5, keyParams);
		row2.addView(digit6, keyParams);
		row2.addView(digit7, keyParams);

		Button digit8 = new Button(host);

		digit8.setId(2131230729);

		digit8.setText("8");
		digit8.setTextSize(20.0F);
		digit8.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		Button digit9 = new Button(host);

		digit9.setId(2131230730);

		digit9.setText("9");
		digit9.setTextSize(20.0F);
		digit9.setBackgroundDrawable(ButtonDrawables
				.createNormalButton(host));
		Button deleteKey = new Button(host);

		deleteKey.setId(2131230731);

		deleteKey.setText("删除");
		deleteKey.setTextSize(20.0F);
		deleteKey.setBackgroundDrawable(ButtonDrawables
				.createGreyButton(host));
		row3.addView(digit8, keyParams);
		row3.addView(digit9, keyParams);
		// Weight 2 makes delete, clear and confirm twice as wide as a digit key, so row 3 splits
		// 1:1:2 and row 4 splits 2:2.
		LinearLayout.LayoutParams wideKeyParams = new LinearLayout.LayoutParams(0, -2);

		wideKeyParams.weight = 2.0F;
		wideKeyParams.setMargins(3, 3, 3, 3);
		row3.addView(deleteKey, wideKeyParams);

		Button clearKey = new Button(host);

		clearKey.setId(2131230732);

		clearKey.setText("清空");
		clearKey.setTextSize(20.0F);
		clearKey.setBackgroundDrawable(ButtonDrawables
				.createGreyButton(host));
		Button confirmKey = new Button(host);

		confirmKey.setId(2131230733);

		confirmKey.setText("确定");
		confirmKey.setTextSize(20.0F);
		confirmKey.setBackgroundDrawable(ButtonDrawables
				.createGreyButton(host));
		row4.addView(clearKey, wideKeyParams);
		row4.addView(confirmKey, wideKeyParams);
		panel.addView(row1, rowAddParams);
		panel.addView(row2, rowAddParams);
		panel.addView(row3, rowAddParams);
		panel.addView(row4, rowAddParams);
		RelativeLayout overlay = new RelativeLayout(host);
		new RelativeLayout.LayoutParams(-1, -1);
		overlay
				.setBackgroundDrawable(ButtonDrawables.createOverlay());
		overlay.addView(panel);
		this.keyboardView = overlay;
		// Found by id in the finished tree, which returns the EditText created above.
		this.inputField = ((EditText) this.keyboardView
				.findViewById(2131230737));
		// Not focusable, so touching the field does not start typing; text enters only through the
		// keypad buttons.
		this.inputField.setFocusable(false);
		// A non-empty starting text is shown with the cursor after its last character, where the
		// next key press inserts.
		if (this.password.length() > 0) {
			this.inputField.setText(this.password);
			this.inputField.setSelection(this.password.length());
		}
		// Set after the preload, so a longer starting text stays whole; later inserts are cut to
		// maxLength.
		this.inputField
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						this.maxLength) });

		// keep the system soft keyboard from showing for the field
		EditText field = this.inputField;
		// The method is looked up by name at run time; if it is absent or the call fails, the
		// exception is swallowed and the field keeps its default behaviour.
		Class fieldClass = field.getClass();
		Class[] parameterTypes = new Class[1];
		parameterTypes[0] = Boolean.TYPE;
		try {
			Method showSoftInputOnFocus = fieldClass.getMethod("setShowSoftInputOnFocus",
					parameterTypes);
			showSoftInputOnFocus.setAccessible(true);
			Object[] args = new Object[1];
			args[0] = Boolean.valueOf(false);
			showSoftInputOnFocus.invoke(field, args);
		} catch (Exception e) {
		}
		this.editable = this.inputField.getEditableText();
		if (this.hint.length() != 0) {
			this.inputField.setHint(this.hint);
		}
		// Each field is bound to the button with the matching creation id, for example key4 to the
		// button first labelled 4.
		this.key0 = ((Button) this.keyboardView.findViewById(2131230727));
		this.key1 = ((Button) this.keyboardView.findViewById(2131230720));
		this.key2 = ((Button) this.keyboardView.findViewById(2131230721));
		this.key3 = ((Button) this.keyboardView.findViewById(2131230722));
		this.key4 = ((Button) this.keyboardView.findViewById(2131230724));
		this.key5 = ((Button) this.keyboardView.findViewById(2131230725));
		this.key6 = ((Button) this.keyboardView.findViewById(2131230726));
		this.key7 = ((Button) this.keyboardView.findViewById(2131230728));
		this.key8 = ((Button) this.keyboardView.findViewById(2131230729));
		this.key9 = ((Button) this.keyboardView.findViewById(2131230730));
		this.deleteButton = ((Button) this.keyboardView.findViewById(2131230731));
		this.clearButton = ((Button) this.keyboardView.findViewById(2131230732));
		this.confirmButton = ((Button) this.keyboardView
				.findViewById(2131230733));
		// Each listener holds this instance and reads the shared fields only when tapped; every
		// field it uses is assigned above, before the popup is shown.
		this.key0.setOnClickListener(new KeyboardDigitZeroListener(this));
		this.key1.setOnClickListener(new InsertValue1Listener(this));
		this.key2.setOnClickListener(new InsertValue2Listener(this));
		this.key3.setOnClickListener(new InsertValue3Listener(this));
		this.key4.setOnClickListener(new InsertValue4Listener(this));
		this.key5.setOnClickListener(new InsertValue5Listener(this));
		this.key6.setOnClickListener(new InsertValue6Listener(this));
		this.key7.setOnClickListener(new InsertValue7Listener(this));
		this.key8.setOnClickListener(new InsertValue8Listener(this));
		this.key9.setOnClickListener(new KeyboardDigitNineListener(this));
		this.deleteButton.setOnClickListener(new BackspaceListener(this));
		this.clearButton.setOnClickListener(new ClearListener(this));
		this.confirmButton.setOnClickListener(new ConfirmListener(this));

		// Labels now come from the shuffle: if digits starts 3, 0, then key0 shows 3 and key1
		// shows 0, and because the listeners insert the current label, tapping key0 types 3.
		this.key0.setText(String.valueOf(digits[0]));
		this.key1.setText(String.valueOf(digits[1]));
		this.key2.setText(String.valueOf(digits[2]));
		this.key3.setText(String.valueOf(digits[3]));
		this.key4.setText(String.valueOf(digits[4]));
		this.key5.setText(String.valueOf(digits[5]));
		this.key6.setText(String.valueOf(digits[6]));
		this.key7.setText(String.valueOf(digits[7]));
		this.key8.setText(String.valueOf(digits[8]));
		this.key9.setText(String.valueOf(digits[9]));
		Display display = host.getWindowManager()
				.getDefaultDisplay();
		final int width = display.getWidth();
		final int height = display.getHeight();
		// Sized to the full display and focusable, as the last argument is true.
		this.popupWindow = new PopupWindow(this.keyboardView, width, height, true);

		PopupWindow popupWindow = this.popupWindow;
		Activity activity = this.activity;
		popupWindow.setBackgroundDrawable(ButtonDrawables.createOverlay());
		// Gravity 83 is BOTTOM|LEFT; with an anchor the popup is offset 120 px in each direction,
		// otherwise it is placed with no offset using the first child of the content view as its
		// parent.
		if (this.anchorView != null) {
			this.popupWindow.showAtLocation(this.anchorView, 83, 120, 120);
		} else {
			this.popupWindow.showAtLocation(
					((ViewGroup) this.activity.findViewById(
							android.R.id.content)).getChildAt(0), 83, 0, 0);
		}
		this.popupWindow.update();
	}
}
