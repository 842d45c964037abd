/*
 * Builds the title bar view in code: a 40 dp horizontal LinearLayout with a blue top-to-bottom
 * gradient. It holds a logo image, a title TextView and a 1 dp divider, added in that order. Ids
 * and the logo image come from ResourceHelper, so a missing entry gives id 0 or no logo rather
 * than an error.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

public final class TitleBarView {
	
	public static View createTitleBar(Activity context) {
		LinearLayout.LayoutParams params = null;
			
		LinearLayout topBar = new LinearLayout(context);
		int titleHeight = DensityUtils.dpToPx(40, context);       
		topBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleHeight));
        // getId is static and is reached here through the singleton; if Id_List has no such field,
        // the bar gets id 0.
        topBar.setId(ResourceHelper.getInstance(context).getId("titlebar"));
        
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#15b3f9"),
							Color.parseColor("#149bd7"),
							Color.parseColor("#108fc8")});
		bg.setShape(GradientDrawable.RECTANGLE);
		float radius = ToolUtils.dipToPx(context, 3);
		// round only the top corners
		float[] c = new float[]{radius,radius,radius,radius,0,0,0,0};
		// setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left, so
		// the four radius values cover the first two corners.
		bg.setCornerRadii(c);
		bg.setStroke(1, Color.parseColor("#0c9efe"));
        
        topBar.setBackgroundDrawable(bg);
        
        /* logo */
        ImageView logo = new ImageView(context);
        // A fixed id of 1, not looked up in Id_List.
        logo.setId(1);
        int logoH = DensityUtils.dpToPx(34, context);
        int logoW = DensityUtils.dpToPx(115, context);
        params = new LinearLayout.LayoutParams(logoW, logoH);
        
        params.leftMargin = DensityUtils.dpToPx(10, context);
        params.gravity = Gravity.CENTER_VERTICAL;
        logo.setLayoutParams(params);
        // getDrawable returns null when the asset is missing, which leaves the logo with no
        // background.
        logo.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("appchina"));
        topBar.addView(logo);
        
        /* 标题文字 */
        TextView title = new TextView(context);
        title.setId(ResourceHelper.getInstance(context).getId("t_title"));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(params);
        // Margins set after setLayoutParams still apply, because the view keeps this same params
        // object.
        params.leftMargin = DensityUtils.dpToPx(5, context);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dpToPx(2, context);
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#ffffff"));
        topBar.addView(title);
        
        /* 分割线 */
    	View line = new View(context);
    	
    	int lineH = DensityUtils.dpToPx(1, context);
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, lineH);
    	line.setLayoutParams(params);
    	// The horizontal margins equal the line height, 1 dp on each side.
    	params.leftMargin = lineH;
    	params.rightMargin = lineH;
    	line.setBackgroundColor(Color.parseColor("#0c9efe"));
    	topBar.addView(line);

        return topBar;
	}
}
