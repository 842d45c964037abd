/*
 * PIN entry that keeps the system keyboard away and uses a custom PinKeyboard instead. Entered
 * characters collect in pwdList. getValue passes that list, with keyIndex, to the native
 * decryptPwd, so isValid checks the length of the decrypted result. onKeyboardStateChanged records
 * whether the keyboard is wanted, hides the system input method, and either shows the PinKeyboard
 * at once or registers a global layout listener on the activity's root view. Closing removes that
 * listener and dismisses the keyboard.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.mpay.layout.Dimens;
import com.unionpay.mpay.utils.LogUtils;
import com.unionpay.uppay.PayActivityEx;

import java.util.ArrayList;

import org.json.JSONObject;

public final class UPPinWidget extends BaseInputWidget implements PinInputListener
{
    /**
     * Passed to the native calls; the three-argument constructor leaves it 0 until setKeyIndex is
     * called.
     */
    int keyIndex;
    ArrayList pwdList = null;
    private boolean keyboardShown = false;
    private OnGlobalLayoutListener layoutListener = new KeyboardDismissListener(this);
    // keyboard relevent part
    private PinKeyboard keyboard = null;
    private OnClickListener clickListener = new PinKeyClickListener(this);
    /**
     * Static, so it is computed once when the class loads, from the value Dimens.keyboardSpan has
     * at that time.
     */
    static final int keyboardOffset = Dimens.keyboardSpan / 3;

    public UPPinWidget(Context context, int index, int width, JSONObject element)
    {
        super(context, width, element, 1020);

        keyIndex = index;
        initViews();
        pwdList = new ArrayList(1);
    }

    public UPPinWidget(Context context, int width, JSONObject json)
    {
        super(context, width, json, 1020);

        initViews();
        pwdList = new ArrayList(1);
    }

    public final void setKeyIndex(int index)
    {
        keyIndex = index;
    }

    private void initViews()
    {
        input.setPinInputListener(this);
        input.setFilter(new InputFilter.LengthFilter(6));
        // Input type 0 is TYPE_NULL, so focusing the box raises no text keyboard of its own, and
        // editing is disabled as well.
        input.setInputType(0);
        input.disableEditing();
    }

    /**
     * Encrypts one entered password character.
     */
    public final native String encryptPwdOnce(int index, String ch);

    /**
     * Decrypts the collected password characters.
     */
    public final native String decryptPwd(int index, ArrayList characters);

    @Override
    public final String getValue()
    {
        return decryptPwd(keyIndex, pwdList);
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // Detaching also closes the keyboard, so a PinKeyboard that is showing, along with its
        // layout listener, does not outlive the widget.
        super.onDetachedFromWindow();
        closeKeyboard();
    }

    public final boolean isKeyboardShowing()
    {
        return (keyboard != null && keyboard.isShowing());
    }

    public final void closeKeyboard()
    {
        LogUtils.log("uppay", "closeCustomKeyboard() +++");

        // The listener is removed and the keyboard dismissed only while a keyboard is showing.
        if (isKeyboardShowing())
            unregisterKeyboardListener();

        LogUtils.log("uppay", "closeCustomKeyboard() ---");
    }

    public final void clearPwd()
    {
        if (pwdList != null)
        {
            pwdList.clear();
            LogUtils.log("uppay", "pwd size:" + pwdList.size());
        }
    }

    public final void onKeyboardStateChanged(boolean showing)
    {
        keyboardShown = showing;
        // When showing, the system soft keyboard is hidden first, so the custom keyboard does not
        // appear over it.
        if (showing)
        {
            ((InputMethodManager)getContext().getSystemService("input_method"))
                    .hideSoftInputFromWindow(input.getWindowToken(), 0);
            if (isSystemKeyboardHidden())
                showKeyboard();
            else if (!isKeyboardShowing())
            {
                LogUtils.log("uppay", "key board is closing..");
                registerKeyboardDismissListener();
            }
        }
        else
            unregisterKeyboardListener();
    }

    private boolean isSystemKeyboardHidden()
    {
        // Root height minus content height is the space above the content. This method treats that
        // space equalling the visible frame's top as the system keyboard being hidden; a content
        // view shrunk further makes it false.
        int height = getRootContentView().getRootView().getHeight() - getRootContentView().getHeight();
        Rect rect= new Rect();
        getWindowVisibleDisplayFrame(rect);
        return (height == rect.top);
    }

    private void registerKeyboardDismissListener()
    {
        LogUtils.log("uppay", "registerKeyboardDissmisslisner() +++");

        if (getRootContentView() != null)
            getRootContentView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        LogUtils.log("uppay", "registerKeyboardDissmisslisner() ---");
    }

    public final void refreshKeyboard()
    {
        if (keyboardShown && !isKeyboardShowing())
            showKeyboard();
    }

    public final boolean isValid()
    {
        if (6 == getValue().length())
            return true;
        else
            return false;
    }

    private void unregisterKeyboardListener()
    {
        if (getRootContentView() != null)
            getRootContentView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

        if (keyboard != null && keyboard.isShowing())
            keyboard.dismiss();
    }

    final View getRootContentView()
    {
        // Looks up view id 8888 in the hosting activity; context must be a PayActivityEx, or this
        // cast throws ClassCastException.
        return ((PayActivityEx)context).findViewById(8888);
    }

    public final void showKeyboard()
    {
        // Acts only when the keyboard is wanted and none is showing, so repeated calls do not
        // stack keyboards.
        if (keyboardShown && !isKeyboardShowing())
        {
            keyboard = new PinKeyboard(getContext(), clickListener, this);
            keyboard.show(this);
            // Redraws the box with one asterisk per collected character, so four characters give
            // "****", and moves the cursor after them.
            int n = pwdList.size();
            String ch = "";
            for (int i = 0; i < n; ++i)
                ch += "*";
            input.setInputText(ch);
            input.setInputSelection(ch.length());
        }
    }

    // Called once the whole PIN has been entered on the custom keyboard.
    static void pwdInputFinished(UPPinWidget widget)
    {
        LogUtils.log("uppay", "pwdInputFinished() +++");
        LogUtils.log("uppay", "size = " + widget.pwdList.size());
        // Closing only removes the listener and dismisses the keyboard; the collected characters
        // stay in pwdList for getValue.
        widget.closeKeyboard();
        LogUtils.log("uppay", "pwdInputFinished() ---");
    }
}
