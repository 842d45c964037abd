package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

/**
 * Background factories; each call returns a new GradientDrawable that the caller may size or
 * mutate.
 */
public final class BackgroundDrawables {
	
    public static Drawable createBorderedBox(Context context) {
		// setStroke takes pixels, so this 4 is not scaled by density while the corner radius is.
		// The border looks thinner on dense screens.
		final int borderWidth = 4;
		
		// Setup the box.
		GradientDrawable box = new GradientDrawable();
		box.setShape(GradientDrawable.RECTANGLE);
		box.setCornerRadius(ToolUtils.dipToPx(context, 3));
		
		box.setColor(Color.parseColor("#f8f8f8"));
		box.setStroke(borderWidth, Color.parseColor("#2b9ae2"));

		return box;
	}
    
    public static Drawable createBlueGradient(Context context) {
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#edf7fb"),
    				Color.parseColor("#b3d2e7"),
    				Color.parseColor("#acc8db")});
    	box.setShape(GradientDrawable.RECTANGLE);
    	box.setCornerRadius(ToolUtils.dipToPx(context, 5));
    	box.setStroke(1, Color.parseColor("#3d627b"));
    	
    	return box;
    }
    
    public static Drawable createLightGradient(Context context) {
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#F7F7F7"),
    				Color.parseColor("#E6E6E6"),
    				Color.parseColor("#DDDDDD")});
        box.setShape(GradientDrawable.RECTANGLE);
        box.setCornerRadius(ToolUtils.dipToPx(context, 5));
        // The stroke matches the bottom stop, so the border blends into the fill.
        box.setStroke(1, Color.parseColor("#DDDDDD"));
        
    	return box;
    }
    
    /**
     * Three identical stops give a solid white fill.
     */
    public static Drawable createWhiteBox(Context context) {
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#FFFFFF"),
    				Color.parseColor("#FFFFFF"),
    				Color.parseColor("#FFFFFF")});
        box.setShape(GradientDrawable.RECTANGLE);
        box.setCornerRadius(ToolUtils.dipToPx(context, 5));
        box.setStroke(1, Color.parseColor("#D5D5D5"));
        
    	return box;
    }
    
    /**
     * Lighter at the top and bottom edges with a white middle.
     */
    public static Drawable createFadedBox(Context context) {
    	GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[] {
    				Color.parseColor("#fbfbfb"),
    				Color.parseColor("#FFFFFF"),
    				Color.parseColor("#fbfbfb")});
        box.setShape(GradientDrawable.RECTANGLE);
        box.setCornerRadius(ToolUtils.dipToPx(context, 5));
        box.setStroke(1, Color.parseColor("#b2b1b1"));
        
    	return box;
    }
}
