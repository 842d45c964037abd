/*
 * Implements an on-screen password keyboard as a dialog, with numeric, letter and symbol pads;
 * typed text is written into a Button that displays the password. onCreate sizes the window,
 * copies the target button's current text into an internal edit field, and shows a numeric pad
 * whose digits are freshly shuffled. onClick swaps pads inside keyboardContainer, sends other key
 * labels to inputKey, and on enter writes the text back masked and moves focus on. onTouch shows a
 * magnified preview of the key being pressed. Letter case is kept in the static
 * SessionState.upperCase, and both enter and back clear Utils.currentKeyboard.
 */
package com.unionpay.upomp.bypay.other;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.unionpay.upomp.bypay.util.Utils;

import java.util.Random;

/**
 * The dialog is its own click and touch listener for every key, tab and enter button. onClick
 * therefore dispatches by comparing the view's identity against the stored button fields, and
 * onTouch casts any touched view to Button.
 */
public class SecureKeyboardDialog extends Dialog implements android.view.View.OnClickListener, android.view.View.OnTouchListener {

	/**
	 * Used to inflate the pads, reach the window service and build the preview buttons.
	 */
	private Context context;
	/**
	 * Holds one pad at a time; every pad switch calls removeAllViews before adding the new pad.
	 */
	private LinearLayout keyboardContainer;
	/**
	 * Anchor view that onTouch passes to showAtLocation for the key preview popup.
	 */
	private View keyboardView;
	/**
	 * These belong to this dialog only. Their nullness also records which
	 * pad is showing: each tab switch nulls the other two, and onClick routes key presses by
	 * checking which one is non-null.
	 */
	private View numPad = null;
	private View letterPad = null;
	private View symbolPad = null;

	private EditText pswEditText;
	/**
	 * Set to the enter button in onCreate. onTouch reads its size and text size, so touches depend
	 * on onCreate having run first.
	 */
	private Button sizeRefButton;
	/**
	 * Comes from the enterEnabled argument. When false, the letter and symbol tabs are disabled
	 * and only the numeric pad can be used.
	 */
	private boolean keyboardSwitchEnabled;
	/**
	 * inputKey refuses to append once the text reaches this length; a value of zero or less blocks
	 * all typing.
	 */
	private int maxPasswordLength;
	/**
	 * Both the source of the initial text and the destination on enter.
	 */
	private Button targetButton;
	/**
	 * Given focus after enter; when set, it takes priority over nextFocusButton.
	 */
	private EditText nextEditText;
	private Button nextFocusButton;
	private int layoutId;
	/**
	 * Shown as the hint of the internal edit field.
	 */
	private String hint;
	
	/**
	 * Sets only the context; the layout id, target button and limits stay at their field defaults,
	 * all of which onCreate reads.
	 */
	public SecureKeyboardDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The target button is looked up in contentView at once, so contentView must already contain
	 * pswViewId. enterEnabled becomes keyboardSwitchEnabled.
	 */
	public SecureKeyboardDialog(Context context, int themeResId, int layoutId, boolean canEnter, boolean enterEnabled, int maxLength, View contentView, int pswViewId, EditText nextInputBox, Button nextButton, String hint) {
		super(context, themeResId);
		this.context = context;
		this.layoutId = layoutId;
		this.keyboardSwitchEnabled = enterEnabled;
		this.maxPasswordLength = maxLength;
		this.targetButton = ((Button) contentView.findViewById(pswViewId));
		this.nextEditText = nextInputBox;
		this.nextFocusButton = nextButton;
		this.hint = hint;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below, because those lookups search this layout.
		setContentView(this.layoutId);
		this.keyboardView = findViewById(Utils.getResourceId(Utils.resourceContext, "id", "keyborad_view"));
		this.pswEditText = ((EditText) findViewById(Utils.getResourceId(Utils.resourceContext, "id", "et_psw_window")));
		this.pswEditText.setHint(this.hint);
		// Pre-filling from the target lets a reopened keyboard edit the value entered earlier
		// rather than start empty.
		this.pswEditText.setText(this.targetButton.getText().toString());

		this.numButton = ((Button) findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_num")));
		this.numButton.setOnClickListener(this);
		this.numButton.setOnTouchListener(this);

		this.letterButton = ((Button) findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_letter")));
		this.letterButton.setEnabled(this.keyboardSwitchEnabled);
		this.letterButton.setOnClickListener(this);
		this.letterButton.setOnTouchListener(this);

		this.symbolButton = ((Button) findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol")));
		this.symbolButton.setEnabled(this.keyboardSwitchEnabled);
		this.symbolButton.setOnClickListener(this);
		this.symbolButton.setOnTouchListener(this);

		this.enterButton = ((Button) findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_enter")));
		this.enterButton.setOnClickListener(this);
		this.enterButton.setOnTouchListener(this);
		// Enter is the reference key for preview sizing in onTouch.
		this.sizeRefButton = this.enterButton;

		// Clearing the pads makes the check below always inflate
		// a fresh numeric pad, so each opening gets a newly shuffled digit layout.
		numPad = null;
		letterPad = null;
		symbolPad = null;
		this.keyboardContainer = ((LinearLayout) findViewById(Utils.getResourceId(Utils.resourceContext, "id", "ll_keyboard")));

		// place the keyboard window at the bottom, covering 60% of the screen height
		WindowManager wm = (WindowManager) this.context.getSystemService("window");
		// Worked example: a 1280-pixel-high display gives height (int)(1280 * 0.6) = 768 and y =
		// 1280 - 768 = 512.
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = (int) (display.getHeight() * 0.6);
		params.width = display.getWidth();
		params.x = 0;
		params.y = display.getHeight() - params.height;
		getWindow().setAttributes(params);

		// Clears whatever the layout placed in ll_keyboard, so the container holds only the pad
		// added next.
		this.keyboardContainer.removeAllViews();
		if (numPad == null) {
			numPad = View.inflate(this.context, Utils.getResourceId(Utils.resourceContext, "layout", "upomp_bypay_keyboard_num"), null);
			bindNumKeys(numPad);

			// -1 is MATCH_PARENT for both width and height, so the pad fills the container.
			WindowManager.LayoutParams layPar = new WindowManager.LayoutParams(-1, -1);
			numPad.setLayoutParams(layPar);

			this.keyboardContainer.addView(numPad);
		}
	}

	/**
	 * Swaps in place and returns the same array. Equal indices leave it unchanged, and both
	 * indices must lie in 0..length-1.
	 */
	private static String[] swap(String[] values, int loc1, int loc2) {
		String temp = values[loc1];
		values[loc1] = values[loc2];
		values[loc2] = temp;
		return values;
	}

	/**
	 * Labels btn_key0..btn_key9 with the shuffled digits and stores them at numButtons[0..9], with
	 * backspace at index 10. onClick types a key's label, not its id. For example, if the shuffle
	 * yields {"7","2",...}, then btn_key0 shows and types "7".
	 */
	private void bindNumKeys(View view) {
		String[] keyValues = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		// shuffle the digits so the key layout changes every time
		for (int i = 0; i < 10; i++) {
			// Each of the ten passes swaps two random indices, which may coincide and leave that
			// pass with no change. A new Random is built on every pass.
			Random random = new Random();
			keyValues = swap(keyValues, random.nextInt(10), random.nextInt(10));
		}
		Button keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key0"));
		this.numButtons[0] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[0]);
		
		// setTextSize(float) takes scaled pixels, so every digit key uses 20sp.
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key1"));
		this.numButtons[1] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[1]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key2"));
		this.numButtons[2] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[2]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key3"));
		this.numButtons[3] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[3]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key4"));
		this.numButtons[4] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[4]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key5"));
		this.numButtons[5] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[5]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key6"));
		this.numButtons[6] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[6]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key7"));
		this.numButtons[7] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[7]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key8"));
		this.numButtons[8] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[8]);
		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_key9"));
		this.numButtons[9] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[9]);
		keyButton.setTextSize(20);

		// Backspace keeps the label from its layout. inputKey deletes only when that label equals
		// the upomp_bypay_keyboard_clear string.
		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_backspace"));
		this.numButtons[10] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
	}

	/**
	 * Relabels the 26 letter keys from the shared SessionState.upperCase flag. The loop bound is
	 * the 26-entry array length, so the backspace at letterButtons[26] is untouched.
	 * bindLetterKeys must have filled letterButtons first.
	 */
	private void refreshLetterLabels() {
		String[] keyValues;
		if (SessionState.upperCase)
			keyValues = this.upperLetters;
		else {
			keyValues = this.lowerLetters;
		}
		for (int i = 0; i < keyValues.length; i++) {
			this.letterButtons[i].setText(keyValues[i]);
		}
		// The case key's background, a2 for upper and a1 for lower, is its only visible case
		// indicator.
		if (SessionState.upperCase)
			this.caseToggleButton.setBackgroundResource(Utils.getResourceId(Utils.resourceContext, "drawable", "upomp_bypay_keyboard_letter_a2"));
		else
			this.caseToggleButton.setBackgroundResource(Utils.getResourceId(Utils.resourceContext, "drawable", "upomp_bypay_keyboard_letter_a1"));
	}

	/**
	 * Always binds lowercase labels and the a1 background. This matches onClick setting
	 * SessionState.upperCase to false just before it calls this method.
	 */
	private void bindLetterKeys(View view) {
		String[] keyValues = this.lowerLetters;

		Button keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyA"));
		this.letterButtons[0] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[0]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyB"));
		this.letterButtons[1] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[1]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyC"));
		this.letterButtons[2] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[2]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyD"));
		this.letterButtons[3] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[3]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyE"));
		this.letterButtons[4] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[4]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyF"));
		this.letterButtons[5] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[5]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyG"));
		this.letterButtons[6] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[6]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyH"));
		this.letterButtons[7] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[7]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyI"));
		this.letterButtons[8] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[8]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyJ"));
		this.letterButtons[9] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[9]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyK"));
		this.letterButtons[10] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[10]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyL"));
		this.letterButtons[11] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[11]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyM"));
		this.letterButtons[12] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[12]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyN"));
		this.letterButtons[13] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[13]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyO"));
		this.letterButtons[14] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[14]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyP"));
		this.letterButtons[15] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[15]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyQ"));
		this.letterButtons[16] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[16]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyR"));
		this.letterButtons[17] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[17]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyS"));
		this.letterButtons[18] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[18]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyT"));
		this.letterButtons[19] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[19]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyU"));
		this.letterButtons[20] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[20]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyV"));
		this.letterButtons[21] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[21]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyW"));
		this.letterButtons[22] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[22]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyX"));
		this.letterButtons[23] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[23]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyY"));
		this.letterButtons[24] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[24]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_keyZ"));
		this.letterButtons[25] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[25]);

		keyButton.setTextSize(20);

		// Backspace is stored at index 26 and gets no label here, so its layout text decides
		// whether inputKey treats it as delete.
		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_letter_backspace"));
		this.letterButtons[26] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);

		// No touch listener, so it shows no preview. onClick intercepts it before its label could
		// reach inputKey.
		this.caseToggleButton = ((Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_letter_size")));
		this.caseToggleButton.setOnClickListener(this);
		this.caseToggleButton.setBackgroundResource(Utils.getResourceId(Utils.resourceContext, "drawable", "upomp_bypay_keyboard_letter_a1"));
	}

	/**
	 * Relabels the 16 symbol keys from symbols1 or symbols2 and sets the page button to "1/2" or
	 * "2/2" to match.
	 */
	private void refreshSymbolLabels() {
		String[] keyValues;
		if (this.isSecondSymbolPage)
			keyValues = this.symbols2;
		else {
			keyValues = this.symbols1;
		}
		for (int i = 0; i < keyValues.length; i++) {
			this.symbolButtons[i].setText(keyValues[i]);
		}
		if (this.isSecondSymbolPage)
			this.symbolPageButton.setText("2/2");
		else
			this.symbolPageButton.setText("1/2");
	}

	/**
	 * Always starts on symbols1 with "1/2", which matches onClick clearing isSecondSymbolPage
	 * before it calls this method. Keys btn_symbol_0..15 map to symbolButtons[0..15].
	 */
	private void bindSymbolKeys(View view) {
		String[] keyValues = this.symbols1;

		Button keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_0"));
		this.symbolButtons[0] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[0]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_1"));
		this.symbolButtons[1] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[1]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_2"));
		this.symbolButtons[2] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[2]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_3"));
		this.symbolButtons[3] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[3]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_4"));
		this.symbolButtons[4] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[4]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_5"));
		this.symbolButtons[5] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[5]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_6"));
		this.symbolButtons[6] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[6]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_7"));
		this.symbolButtons[7] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[7]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_8"));
		this.symbolButtons[8] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[8]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_9"));
		this.symbolButtons[9] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[9]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_10"));
		this.symbolButtons[10] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[10]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_11"));
		this.symbolButtons[11] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[11]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_12"));
		this.symbolButtons[12] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[12]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_13"));
		this.symbolButtons[13] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[13]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_14"));
		this.symbolButtons[14] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[14]);

		keyButton.setTextSize(20);

		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_15"));
		this.symbolButtons[15] = keyButton;
		keyButton.setOnClickListener(this);
		keyButton.setOnTouchListener(this);
		keyButton.setText(keyValues[15]);

		keyButton.setTextSize(20);

		// The page button has no touch listener, and onClick handles it before label input, so
		// "1/2" and "2/2" are never typed.
		this.symbolPageButton = ((Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_change")));
		this.symbolPageButton.setOnClickListener(this);
		this.symbolPageButton.setText("1/2");

		// Backspace goes to index 17 without a touch listener, so pressing it shows no preview.
		keyButton = (Button) view.findViewById(Utils.getResourceId(Utils.resourceContext, "id", "btn_symbol_backspace"));
		this.symbolButtons[17] = keyButton;
		keyButton.setOnClickListener(this);
	}

	/**
	 * Both branches return false, so the event is never reported as handled. Only the first back
	 * press, with repeat count 0, dismisses; other keys are ignored.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			dismiss();
			Utils.currentKeyboard = null;
			return false;
		}
		return false;
	}

	/**
	 * Order matters: first the tab buttons, then enter, then routing by the active pad. A click
	 * that matches none of the earlier branches, such as a tap on the already active tab, falls
	 * through to label input.
	 */
	public void onClick(View v) {
		// Exactly one of the three switch flags is false at a time, and it marks the active tab.
		// Tapping the active tab therefore skips this branch.
		if ((v == this.numButton) && (this.numSwitchAllowed)) {
			this.numSwitchAllowed = false;
			this.letterSwitchAllowed = true;
			this.symbolSwitchAllowed = true;
			// Nulling the other pads records that numeric is now active; the routing at the end of
			// onClick depends on that nullness.
			letterPad = null;
			symbolPad = null;
			this.numButton.setBackgroundResource(Utils.getResourceId(Utils.resourceContext, "drawable", "upomp_bypay_keyboard_btn1_on"));
			this.letterButton.setBackgroundColor(0);
			this.symbolButton.setBackgroundColor(0);
			this.keyboardContainer.removeAllViews();
			// Always true here, because the tab that was active had nulled numPad. Each return to
			// numbers inflates a new pad and reshuffles the digits.
			if (numPad == null) {
				numPad = View.inflate(this.context, Utils.getResourceId(Utils.resourceContext, "layout", "upomp_bypay_keyboard_num"), null);
				bindNumKeys(numPad);

				WindowManager.LayoutParams layPar = new WindowManager.LayoutParams(-1, -1);
				numPad.setLayoutParams(layPar);

				this.keyboardContainer.addView(numPad);
			}
			Utils.onUserAction();
			return;
		}

		if ((v == this.letterButton) && (this.letterSwitchAllowed)) {
			// Resets the shared case to lower so the flag agrees with the lowercase labels that
			// bindLetterKeys is about to set.
			SessionState.upperCase = false;
			this.numSwitchAllowed = true;
			this.letterSwitchAllowed = false;
			this.symbolSwitchAllowed = true;
			numPad = null;
			symbolPad = null;
			this.numButton.setBackgroundColor(0);
			this.letterButton.setBackgroundResource(Utils.getResourceId(Utils.resourceContext, "drawable", "upomp_bypay_keyboard_btn1_on"));
			this.symbolButton.setBackgroundColor(0);

			this.keyboardContainer.removeAllViews();
			if (letterPad == null) {
				letterPad = View.inflate(this.context, Utils.getResourceId(Utils.resourceContext, "layout", "upomp_bypay_keyboard_letter"), null);
				bindLetterKeys(letterPad);

				WindowManager.LayoutParams layPar = new WindowManager.LayoutParams(-1, -1);
				letterPad.setLayoutParams(layPar);

				this.keyboardContainer.addView(letterPad);
			}
			Utils.onUserAction();
			return;
		}

		if ((v == this.symbolButton) && (this.symbolSwitchAllowed)) {
			// Resets the page so the flag agrees with the symbols1 labels set by bindSymbolKeys.
			this.isSecondSymbolPage = false;
			this.numSwitchAllowed = true;
			this.letterSwitchAllowed = true;
			this.symbolSwitchAllowed = false;
			letterPad = null;
			numPad = null;
			this.numButton.setBackgroundColor(0);
			this.letterButton.setBackgroundColor(0);
			this.symbolButton.setBackgroundResource(Utils.getResourceId(Utils.resourceContext, "drawable", "upomp_bypay_keyboard_btn1_on"));
			this.keyboardContainer.removeAllViews();
			if (symbolPad == null) {
				symbolPad = View.inflate(this.context, Utils.getResourceId(Utils.resourceContext, "layout", "upomp_bypay_keyboard_symbol"), null);
				bindSymbolKeys(symbolPad);

				WindowManager.LayoutParams layPar = new WindowManager.LayoutParams(-1, -1);
				symbolPad.setLayoutParams(layPar);

				this.keyboardContainer.addView(symbolPad);
			}
			Utils.onUserAction();
			return;
		}

		if (v == this.enterButton) {
			// Copies the edited text back and masks it on the target button; the text stays
			// unmasked only inside this dialog.
			this.targetButton.setText(this.pswEditText.getText().toString());
			this.targetButton.setTransformationMethod(PasswordTransformationMethod.getInstance());
			Utils.onUserAction();
			dismiss();

			// nextEditText wins when both are given; when neither is given, focus is left as it
			// is.
			if (this.nextEditText != null) {
				this.nextEditText.requestFocus();

				// Uses SessionState.context rather than this dialog's context to reach the input
				// method service.
				InputMethodManager imm = (InputMethodManager) SessionState.context.getSystemService("input_method");

				// Toggles the system soft keyboard for the newly focused edit field.
				imm.toggleSoftInput(0, 2);
			}
			else if (this.nextFocusButton != null) {
				this.nextFocusButton.requestFocus();
			}
			// Cleared both here and on back, so callers see that no keyboard is open.
			Utils.currentKeyboard = null;
			return;
		}

		// A null numPad means the letter or symbol pad is active; their own control keys are
		// handled before label input.
		if (numPad == null) {
			if (letterPad != null) {
				if (v == this.caseToggleButton) {
					SessionState.upperCase = (!SessionState.upperCase);
					refreshLetterLabels();
					Utils.onUserAction();
					return;
				}
				// The cast holds because only Buttons are registered with this listener.
				String inputKey = ((Button) v).getText().toString();
				inputKey(inputKey);
			} else if (symbolPad != null) {
				if (v == this.symbolPageButton) {
					this.isSecondSymbolPage = (!this.isSecondSymbolPage);
					refreshSymbolLabels();
					Utils.onUserAction();
					return;
				}
				String inputKey = ((Button) v).getText().toString();
				inputKey(inputKey);
			}
		}
		else {
			// On the numeric pad, both the digits and backspace pass their labels straight to
			// inputKey.
			String inputKey = ((Button) v).getText().toString();
			inputKey(inputKey);
		}
	}

	private Button numButton;
	private Button enterButton;
	private Button letterButton;
	private Button symbolButton;

	private Button caseToggleButton;
	/**
	 * Sizes bound the indices used in the bind methods: 11 numeric slots (0-10), letters use 0-26,
	 * symbols use 0-15 and 17.
	 */
	private Button[] numButtons = new Button[11];
	private Button[] letterButtons = new Button[28];
	private Button[] symbolButtons = new Button[18];
	/**
	 * Initial values mark numeric as the active tab, matching the pad onCreate shows.
	 */
	private boolean numSwitchAllowed = false;
	private boolean letterSwitchAllowed = true;
	private boolean symbolSwitchAllowed = true;
	private Button symbolPageButton;
	/**
	 * Chooses between symbols1 and symbols2. It is flipped by the page button and reset by the
	 * symbol tab.
	 */
	private boolean isSecondSymbolPage = false;
	/**
	 * Both letter arrays hold 26 entries in matching order, so index i gives the same key in
	 * either case.
	 */
	private String[] upperLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private String[] lowerLetters = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
	/**
	 * Each symbol page has 16 entries, one for each of symbolButtons[0..15].
	 */
	private String[] symbols1 = { "~", "`", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "_", "-", "+", "=" };

	private String[] symbols2 = { "{", "}", "[", "]", "|", "\\", "/", ";", ":", "\"", "'", "<", ">", ",", ".", "?" };
	/**
	 * Recomputed on every touch from sizeRefButton, so the values are valid only inside onTouch.
	 */
	private int keyMinWidth;
	private int keyMinHeight;
	/**
	 * The last preview shown; a later up event dismisses it.
	 */
	private PopupWindow previewPopup;

	// shows an enlarged preview of the pressed key above it while it is held down
	public boolean onTouch(View v, MotionEvent event)
	{
		// Worked example: with the enter key at 150x80, the minimum preview is 180x96. A 100x80
		// key scales to 120x96, so the preview becomes 180x96.
		this.keyMinWidth = ((int) (this.sizeRefButton.getWidth() * 1.2D));
		this.keyMinHeight = ((int) (this.sizeRefButton.getHeight() * 1.2D));

		Button key = (Button) v;

		String text = key.getText().toString();
		int keyWidth = key.getWidth();
		int keyHeight = key.getHeight();
		int previewWidth = (int) (keyWidth * 1.2D);
		int previewHeight = (int) (keyHeight * 1.2D);
		int minWidth = this.keyMinWidth;
		int minHeight = this.keyMinHeight;
		if (previewWidth < minWidth) {
			previewWidth = minWidth;
		}
		if (previewHeight < minHeight) {
			previewHeight = minHeight;
		}
		float textSize1 = this.sizeRefButton.getTextSize();
		float textSize2 = 1.5F * textSize1;

		int[] pos = new int[2];
		key.getLocationInWindow(pos);
		// Centres the wider preview over the key. In the example above, xPos = pos[0] - (180 -
		// 100) / 2 = pos[0] - 40.
		int xPos = pos[0] - (previewWidth - keyWidth) / 2;
		int yPos = pos[1];

		// Action 0 is ACTION_DOWN: a new preview button is built on each press.
		if (event.getAction() == 0) {
			Button keyPreview = new Button(this.context);
			keyPreview.setGravity(17);
			keyPreview.setWidth(previewWidth);
			keyPreview.setText(text);
			keyPreview.setTextColor(-1);
			keyPreview.setBackgroundResource(Utils.getResourceId(Utils.resourceContext, "drawable", "upomp_bypay_toast_bg"));

			// Labels of three or more characters get no preview, and the method returns before any
			// popup is made.
			if (keyPreview.getText().toString().length() >= 3) {
				return false;
			}

			keyPreview.setTextSize(textSize2);
			keyPreview.setTypeface(Typeface.DEFAULT_BOLD);

			// -2 is WRAP_CONTENT, so the popup sizes itself to the preview button.
			this.previewPopup = new PopupWindow(keyPreview, -2, -2);

			// Gravity 51 is TOP|LEFT, so x and y are window coordinates. The popup sits
			// previewHeight * 1.3 above the key's top; with height 96 that is 124 pixels.
			this.previewPopup.showAtLocation(this.keyboardView, 51, xPos, yPos - (int)(previewHeight * 1.3D));
		}

		// Action 1 is ACTION_UP, which closes the preview opened on the matching press.
		if ((1 == event.getAction()) && (this.previewPopup != null)) {
			this.previewPopup.dismiss();
			return false;
		}

		// Returning false leaves the event unconsumed, so the normal click still reaches onClick.
		return false;
	}

	/**
	 * Edits pswEditText by one character and calls Utils.onUserAction only when the text actually
	 * changes. Labels longer than one character that are not the clear string are ignored.
	 */
	private final void inputKey(String keyValue) {
		Resources res = SessionState.context.getResources();

		// The clear label is read from a string resource, so delete works only when a key's label
		// matches that resource exactly.
		if (keyValue.equals(res.getString(Utils.getResourceId(Utils.resourceContext, "string", "upomp_bypay_keyboard_clear")))) {
			if (this.pswEditText.getText().toString().length() > 0) {
				StringBuffer sb = new StringBuffer(this.pswEditText.getText().toString());
				// Removes the last character; empty text is skipped by the length check above.
				this.pswEditText.setText(sb.deleteCharAt(sb.length() - 1));
				Utils.onUserAction();
			}
		} else if (keyValue.length() == 1) {
			// Worked example: with maxPasswordLength 6, "12345" plus "6" becomes "123456", and any
			// further key is ignored until a delete.
			if (this.pswEditText.getText().toString().length() < this.maxPasswordLength) {
				String newText = this.pswEditText.getText().toString() + keyValue;
				this.pswEditText.setText(newText);
				Utils.onUserAction();
			}
		}
	}
}
