/*
 * Vertical strip with an optional square image at the right and a divider line along the bottom.
 * setImageState swaps the image between two theme drawables and is called once, with true, at the
 * end of construction.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mpay.layout.Dimens;

public final class ImageRowLayout extends LinearLayout
{
    private ResourceManager themeManager = null;
    private ImageView topImage = null;
    private ImageView bottomImage = null;

    public ImageRowLayout(Context context)
    {
        this(context, true);
    }

    public ImageRowLayout(Context context, boolean topIsEnabled)
    {
        super(context);

        themeManager = ResourceManager.getInstance(context);

        setBackgroundColor(0);
        setOrientation(1);

        if (topIsEnabled)
        {
            topImage = new ImageView(context);
            int i = (Dimens.iconSize);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
            // Gravity 21 is right plus center-vertical; the image is iconSize square and sits
            // edgeMargin in from the right edge.
            layoutParams.gravity = 21;
            layoutParams.rightMargin = Dimens.edgeMargin;
            addView(topImage, layoutParams);
        }

        bottomImage = new ImageView(context);
        bottomImage.setBackgroundDrawable(themeManager.getLineDrawable());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, Dimens.dividerHeight);
        // Gravity 80 pins the full-width divider, dividerHeight tall, to the bottom.
        layoutParams.gravity = 80;
        addView(bottomImage, layoutParams);

        setImageState(true);
    }

    /**
     * true picks drawable 1000 and false picks 1002; without a top image the call changes nothing.
     */
    public final void setImageState(boolean flag)
    {
        Drawable drawable = themeManager.getDrawable(1000);
        if(!flag)
            drawable = themeManager.getDrawable(1002);
        if(topImage != null)
            topImage.setBackgroundDrawable(drawable);
    }
}
