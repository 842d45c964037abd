/*
 * Fixed-height title bar with a logo drawable at the left and the title text at the right, both
 * vertically centered.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mpay.layout.Dimens;

public final class TitleBar extends RelativeLayout
{
    private Context context = null;
    private TextView titleView = null;
    private int rowHeight = 0;

    public TitleBar(Context c, String title)
    {
        this(c, title, (byte) 0);
    }

    private TitleBar(Context c, String title, byte unused)
    {
        super(c);

        context = c;
        rowHeight = Dimens.titleBarHeight;

        // The bar is full width and titleBarHeight tall. The title view uses the same height with
        // gravity 16, so its text sits vertically centered.
        setLayoutParams(new LayoutParams(-1, rowHeight));
        setBackgroundColor(-15171651);
        
        LayoutParams titleLayoutParams = new LayoutParams(-2, rowHeight);
        // Rule 15 centers the title vertically and rule 11 aligns it to the parent's right edge,
        // edgeMargin in from it.
        titleLayoutParams.addRule(15, -1);
        titleLayoutParams.addRule(11, -1);
        titleLayoutParams.rightMargin = Dimens.edgeMargin;
        
        titleView = new TextView(context);
        titleView.setTextSize(20f);
        titleView.setTextColor(-1);
        titleView.setText(title);
        titleView.setGravity(16);
        
        addView(titleView, titleLayoutParams);
        
        int leftMargin = Dimens.logoMargin;
        LayoutParams logoLayoutParams = new LayoutParams(Dimens.logoWidth, Dimens.logoHeight);
        // Rule 9 aligns the logo to the left edge, logoMargin in, inside a fixed logoWidth by
        // logoHeight box.
        logoLayoutParams.addRule(9, -1);
        logoLayoutParams.addRule(15, -1);
        logoLayoutParams.leftMargin = leftMargin;
        
        Drawable d = ResourceManager.getInstance(context).getDrawable(1034);
        ImageView logoView = new ImageView(context);
        logoView.setBackgroundDrawable(d);

        addView(logoView, logoLayoutParams);
    }
}
