/*
 * Abstract base for form fields built around one InputView. The constructor creates the view with
 * an optional icon from ResourceManager, fills in the initial value and the JSON "placeholder",
 * and adds it to the inherited contentLayout. Subclasses override getValue to normalise the text,
 * and hasValue sees that normalised form.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

public abstract class BaseInputWidget extends FormWidget
{
    protected int inputWidth;
    protected InputView input = null;
    InputWidgetListener listener = null;

    public BaseInputWidget(Context context, int width, JSONObject json, int drawableID)
    {
        this(context, width, json, drawableID, (byte) 0);
    }

    public BaseInputWidget(Context context, int width, JSONObject json, int drawableID, byte unused)
    {
        super(context, json);

        inputWidth = width;

        ResourceManager mgr = ResourceManager.getInstance(context);
        Drawable dwb = null;
        // A drawableID of -1 means no icon, and the InputView is then created with a null
        // drawable.
        if (drawableID != -1)
            dwb = mgr.getDrawable(drawableID);
        
        input = new InputView(getContext(), "", inputWidth, dwb);

        // Read-only styling and disabled editing are set up before the initial value is written,
        // so the field still shows its value but cannot be changed.
        if (readOnly)
        {
            input.applyReadOnlyStyle();
            input.disableEditing();
        }
        input.setInputText(getInitialValue());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        contentLayout.addView(input, layoutParams);
        
        input.setPlaceholder(JsonUtils.getString(json, "placeholder"));
        input.setFocusable(true);

        input.setClickHandler(new InputClickHandler(this));
        input.setFocusHandler(new InputFocusHandler(this));
    }

    public final void setListener(InputWidgetListener lstn)
    {
        listener = lstn;
    }

    public String getValue()
    {
        return input.getInputText();
    }

    public final boolean hasValue()
    {
        // This calls the overridable getValue, so for a card number made only of spaces the
        // stripped text is empty and this returns false.
        if (getValue() != null && 0 != getValue().length())
            return true;
        else
            return false;
    }

    public final void clearValue()
    {
        if (input != null && !readOnly)
            input.clearInput();
    }
}
