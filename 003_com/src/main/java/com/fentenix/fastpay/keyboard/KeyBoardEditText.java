/*
 * An EditText that switches off the system soft keyboard and the native cursor, opens a custom
 * keyboard popup when clicked or focused, and draws its own blinking cursor line. Keys from the
 * popup come back as KeyEvents through dispatchKeyEvent, clear empties the text, and sure or
 * dismiss undo the layout scroll. While the field is focused, cursorBlinker invalidates every 500
 * ms and each onDraw flips cursorPhase, so the line shows on every other draw. scrollAboveKeyboard
 * and the sure and dismiss handlers share the scrolled flag, so the scroll is reset only once.
 */
package com.fentenix.fastpay.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.fentenix.fastpay.ui.InputCarItemEditText;

public class KeyBoardEditText extends EditText implements
	View.OnClickListener, View.OnFocusChangeListener {

/**
 * In password mode, the cursor x is the width of a run of this character as long as the text
 * before the caret.
 */
private static char maskChar = '\u2022';
private KeyBoardPopup popup;
private boolean passwordMode;

private Handler handler = new Handler();

/**
 * Flips between 0 and 1 on each onDraw, and the line is drawn only at 0; losing focus forces it to
 * 1, which hides the cursor.
 */
private int cursorPhase;
private InputCarItemEditText.InputStyle style;


/**
 * Reused buffer for getLocationOnScreen; index 1 holds the field's screen y.
 */
private int[] location = new int[2];
private int screenHeight;




/**
 * Reposts itself every 500 ms while the view is focusable, and each invalidate runs onDraw, which
 * flips the phase. Focus loss and detach remove it from the handler.
 */
private Runnable cursorBlinker = new Runnable() {

	@Override
	public void run() {
		if (isFocusable()) {
			invalidate();
			handler.postDelayed(this, 500);
		}
	}
};

public KeyBoardEditText(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
}

public KeyBoardEditText(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
}

public KeyBoardEditText(Context context) {
	super(context);
	init(context);
}


/**
 * The popup reads the mode only when it builds its window, so a change applies from the next show.
 */
public void setKeyMode(KeyBoardView.KeyMode keyMode) {
	if (popup != null) {
		popup.setKeyMode(keyMode);
	}
}

/**
 * Passing false only clears the flag; a transformation method set earlier stays on the field.
 */
public void setPasswordMode(boolean enable) {
	passwordMode = enable;
	if (enable) {
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}

@Override
protected void onDraw(Canvas canvas) {
	float left = 0;
	String allText = getText().toString();
	if(style == InputCarItemEditText.InputStyle.CARD){
		allText = allText.replace(" ", "");
		// setText schedules another draw, so without this check every draw would reset the text.
		// Formatting runs only when the digits change.
		if(!lastText.equals(allText)){
			lastText = allText;
			// Puts a space after every fourth digit except the last. For example, "123456789"
			// becomes "1234 5678 9", and "12345678" becomes "1234 5678".
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < allText.length(); i++) {
				sb.append(allText.charAt(i));
				if (i != 0 && (i + 1) % 4 == 0 && i != allText.length() - 1) {
					sb.append(" ");
				}
			}
			setText(sb);
			// The caret goes to the end, so the next key appends after the regrouped text.
			setSelection(getText().length());
		}
	}
	super.onDraw(canvas);
	Paint paint = getPaint();
	// With empty text, left stays 0 and the cursor is drawn at the left edge.
	if (allText != null && !"".equals(allText) && allText.length()>0) {
	   //根据是否是密码框以及现在的类型绘制闪烁的线
		if(!passwordMode && style == InputCarItemEditText.InputStyle.CARD){
			// In card style the width of the whole shown text, spaces included, puts the cursor
			// after the last character.
			left = paint.measureText(getText().toString());
		}else{
			// Measures only the text before the caret. With a password, a string of n '\0' chars
			// becomes n mask chars, so 3 hidden digits measure as three dots.
			CharSequence shown = getText().subSequence(0, getSelectionStart());
			left = paint.measureText(passwordMode
					? new String(new char[shown.length()]).replace('\0', maskChar)
					: shown.toString());
	    }
	}
	cursorPhase += 1;
	cursorPhase %= 2;
	if (!isFocused())
		cursorPhase = 1;
	if (cursorPhase == 0)
		canvas.drawLine(left, 0, left, getHeight(), paint);
}

public void setStyle(InputCarItemEditText.InputStyle style){
	this.style = style;
}

private void init(Context context) {
	// With no input type, the field does not call up a system soft keyboard; input comes only
	// through the popup.
	setInputType(InputType.TYPE_NULL);
	Selection.selectAll(getText());
	setCursorVisible(false);   //隐藏android原生的光标，由onDraw自行绘制

	setOnFocusChangeListener(this);
	setOnClickListener(this);
	setSingleLine(true);
	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	screenHeight = wm.getDefaultDisplay().getHeight();
    // The context must be an Activity, or this cast throws.
    popup = new KeyBoardPopup((Activity) context);
	popup.setAnchorView(KeyBoardEditText.this);
	popup.setClearListener(new KeyBoardPopup.ClearListener() {
		@Override
		public void onClear() {
			getEditableText().clear();
		}
	});

	// Each popup key is sent through the normal key path, so the EditText inserts the digit or
	// deletes as if a hardware key was pressed.
	popup.setKeyListener(new KeyBoardPopup.KeyListener() {
		public void onKey(KeyEvent keyCode) {
			dispatchKeyEvent(keyCode);
		}
	});

	popup.setSureListener(new KeyBoardPopup.SureListener() {
		@Override
		public void onSure() {
			ViewGroup contentAll = (ViewGroup) getRootView();
			// Sure dismisses the popup first, and that also fires onDismiss. The scrolled flag
			// makes only the first of the two reset the scroll.
			if (scrolled) {
	            contentAll.getChildAt(0).scrollTo(0, 0);
	            contentAll.postInvalidate();
	            scrolled = false;
	        }
		}
	});
	// Reached on every close of the popup, including focus loss and sure, so the layout is moved
	// back down.
	popup.setDismissListener(new KeyBoardPopup.DismissListener() {

	    @Override
	    public void onDismiss() {
	        if (scrolled) {
	            ViewGroup contentAll = (ViewGroup) getRootView();
	            contentAll.getChildAt(0).scrollTo(0, 0);
	            contentAll.postInvalidate();
	            scrolled = false;
	        }
	    }
	});
}

/**
 * Shows the popup only if it is hidden, but asks for the scroll on every click.
 */
@Override
public void onClick(View view) {
	if (popup != null && !popup.isKeyboardShowing()) {
		popup.show();
	}
    scrollAboveKeyboard();
}
/**
 * Set only when scrollAboveKeyboard really scrolled; the first sure or dismiss handler clears it.
 */
private boolean scrolled = false;
/**
 * The last ungrouped card digits; it starts empty, so the first non-empty card text gets
 * formatted.
 */
private String lastText = "";
private void scrollAboveKeyboard() {
    final ViewGroup contentAll = (ViewGroup) getRootView();
    // 上移整体布局，使输入框位于键盘之上
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            View view = popup.getPopupWindow().getContentView();
            int kbHeight = view.getHeight();
            getLocationOnScreen(location);
            int location_editT = location[1];
            int disY = (screenHeight - kbHeight);
            int height = getHeight();
            int targetY = location_editT - disY + height * 3;
            if (targetY > 0) {
                contentAll.getChildAt(0).scrollTo(0, targetY);
                contentAll.postInvalidate();
                scrolled = true;
            }
        }
    }, 200);
}

@Override
public void onFocusChange(View view, boolean hasFocus) {
	// On gaining focus, the field starts the blink, opens the popup and scrolls. On losing it, the
	// field stops the blink and closes the popup, and that close resets the scroll.
	if (hasFocus) {
		handler.post(cursorBlinker);
		if (popup != null && !popup.isKeyboardShowing()) {
			popup.show();
		}
		scrollAboveKeyboard();
	} else {
		handler.removeCallbacks(cursorBlinker);
		if (popup != null && popup.isKeyboardShowing()) {
			popup.dismiss();
		}
	}
	// The outside listener hears about both changes, after the popup has been handled.
	if (focusListener != null) {
		focusListener.onFocusChanged(view, hasFocus);
	}
}


@Override
protected void onAttachedToWindow() {
	super.onAttachedToWindow();
	if (isFocused()) {
		// Removing before posting keeps a single blink chain running when the field is reattached.
		handler.removeCallbacks(cursorBlinker);
		handler.post(cursorBlinker);
	}
}

@Override
protected void onDetachedFromWindow() {
	handler.removeCallbacks(cursorBlinker);
	super.onDetachedFromWindow();
}

@Override 
public boolean dispatchKeyEvent(KeyEvent event) {
	return super.dispatchKeyEvent(event);
}

private FocusListener focusListener;

public void setFocusListener(FocusListener listener) {
	this.focusListener = listener;
}

public static interface FocusListener {
	void onFocusChanged(View view, boolean hasFocus);
}

public void hideKeyboard(){
	if (popup != null && popup.isKeyboardShowing()) {
		popup.dismiss();
	}
}

}
