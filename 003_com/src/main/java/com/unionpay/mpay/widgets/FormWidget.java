/*
 * Common base for form rows built from one JSON element. The constructor copies the element's
 * label, placeholder, tip, name, value, type, regexp and readonly strings, then stacks the row's
 * children vertically. Rows whose type is not "string" get a label view, the content layout and an
 * optional tip line, in that order; "string" rows get only the content layout. Subclasses fill
 * contentLayout after this constructor returns and may restyle the label through the apply
 * methods.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.layout.Dimens;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

abstract class FormWidget extends LinearLayout
{
    protected Context context = null;
    
    /**
     * Colors are packed ARGB ints: this is opaque black, and hintColor is a mid gray used for the
     * tip line.
     */
    protected int textColor = -16777216;
    protected int hintColor = -7829368;
    private String name = null;
    private String label = null;
    private String tip = null;
    private String placeholder = null;
    private String value = null;
    private String type = null;
    protected String regexp = null;
    /**
     * True only when the element's readonly string equals "true", ignoring case; any other or
     * missing value leaves the row editable.
     */
    protected boolean readOnly = false;
    private TextView labelView = null;
    protected RelativeLayout contentLayout = null;

    public FormWidget(Context c, JSONObject json)
    {
        super(c);
        
        context = c;

        // parse
        label = JsonUtils.getString(json, "label");
        placeholder = JsonUtils.getString(json, "placeholder");
        tip = JsonUtils.getString(json, "tip");
        name = JsonUtils.getString(json, "name");
        value = JsonUtils.getString(json, "value");
        type = JsonUtils.getString(json, "type");
        regexp = JsonUtils.getString(json, "regexp");
        String s = JsonUtils.getString(json, "readonly");
        if (s != null && s.equalsIgnoreCase("true"))
            readOnly = true;

        // build ui
        LinearLayout.LayoutParams layoutParams = new LayoutParams(-1, -2);
        setLayoutParams(layoutParams);
        setBackgroundColor(0);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(2, 2, 2, 2);

        if (!type.equalsIgnoreCase("string"))
        {
            labelView = new TextView(context);
            labelView.setTextSize(20f);
            labelView.setText(label);
            labelView.setTextColor(textColor);
            
            layoutParams = new LayoutParams(-1, -2);
            layoutParams.leftMargin = Dimens.labelMargin;
            // The label view is added even when it is empty and is then hidden with GONE, so it
            // takes no space but the apply methods still have a view to change.
            addView(labelView, layoutParams);
            if (label == null || label.length() == 0)
                labelView.setVisibility(View.GONE);

            buildContentLayout();
            if (tip != null && tip.length() > 0)
            {
                TextView tipLabel = new TextView(context);
                tipLabel.setTextSize(15f);
                tipLabel.setTextColor(hintColor);
                tipLabel.setText(tip);
                
                layoutParams = new LayoutParams(-1, -2);
                addView(tipLabel, layoutParams);
            }
        }
        else
        {
            buildContentLayout();
        }
    }

    public final String getName()
    {
        return name;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getPlaceholder()
    {
        return placeholder;
    }

    /**
     * Returns the value from the JSON element, not what the user has typed since.
     */
    public String getInitialValue()
    {
        return value;
    }

    /**
     * These three do nothing on "string" rows, which have no label view.
     */
    protected final void applyLabelColor()
    {
        if(labelView != null)
            labelView.setTextColor(-15365480);
    }

    protected final void applyLabelSize()
    {
        if(labelView != null)
            labelView.setTextSize(17f);
    }

    protected final void applyBoldLabel()
    {
        if(labelView != null)
            labelView.getPaint().setFakeBoldText(true);
    }
    
    private void buildContentLayout()
    {
        contentLayout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        addView(contentLayout, layoutParams);
    }
}
