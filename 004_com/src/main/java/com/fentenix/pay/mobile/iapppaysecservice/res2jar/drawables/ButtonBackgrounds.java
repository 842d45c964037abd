/*
 * Builds state-dependent button backgrounds. Each public method makes a normal and a pressed
 * drawable and passes them to createStateDrawable, which wraps them in a StateListDrawable. The
 * orange, blue and gray buttons use three-stop top-to-bottom gradients with a 5 dip corner radius
 * and a 1 px border. The plain button uses BackgroundDrawables.createBlueGradient for both states.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

public final class ButtonBackgrounds {
    
    /**
     * create a stateDrawable
     */
    private static StateListDrawable createStateDrawable(Drawable normal, Drawable clicked) {
        // StateListDrawable picks the first state set that the view's current states satisfy, so
        // the order below matters. Any focused or pressed view gets clicked before the enabled and
        // empty rows are tried.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused},  clicked); 
        drawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled},  clicked); 
        // Because these rows lack state_enabled, a disabled view that is focused or pressed also
        // gets the clicked look.
        drawable.addState(new int[] {android.R.attr.state_focused}, clicked); 
        drawable.addState(new int[] {android.R.attr.state_pressed}, clicked); 
        drawable.addState(new int[] {android.R.attr.state_enabled}, normal);
        // The empty set matches every state, so it must stay last as the catch-all. For example, a
        // disabled, idle view falls through to this row and shows normal.
        drawable.addState(new int[] {}, normal);  
        
        return drawable;
    }
    
    /**
     * create orange Button
     */
    public static StateListDrawable createOrangeButton(Context context){
    	GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#fef5e5"),
							Color.parseColor("#fbdaa2"),
							Color.parseColor("#f8b94f")});
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadius(ToolUtils.dipToPx(context, 5));
		normal.setStroke(1, Color.parseColor("#d7b475"));

		// Uses the same shape, radius and border colour as normal; only the gradient stops differ.
		GradientDrawable clicked = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#f8e4bb"),
							Color.parseColor("#f0cf8d"),
							Color.parseColor("#e6bd6b")});
		clicked.setShape(GradientDrawable.RECTANGLE);
		clicked.setCornerRadius(ToolUtils.dipToPx(context, 5));
		clicked.setStroke(1, Color.parseColor("#d7b475"));
		
		return createStateDrawable(normal, clicked);
    }
    
    public static StateListDrawable createBlueButton(Context context){
    	GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#B8DAF1"),
							Color.parseColor("#72B6E3"),
							Color.parseColor("#2B91D5")});
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadius(ToolUtils.dipToPx(context, 5));
		normal.setStroke(1, Color.parseColor("#2B91D5"));

		GradientDrawable clicked = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#AAD3EE"),
							Color.parseColor("#64AEE0"),
							Color.parseColor("#55A7DD")});
		clicked.setShape(GradientDrawable.RECTANGLE);
		clicked.setCornerRadius(ToolUtils.dipToPx(context, 5));
		clicked.setStroke(1, Color.parseColor("#d7b475"));
		
		return createStateDrawable(normal, clicked);
    }
    
    /**
     * create plain Button
     */
    public static StateListDrawable createPlainButton(Context context) {
    	// Two separate calls give two separate drawables with the same look, so pressing the plain
    	// button does not change its appearance.
    	Drawable normal = BackgroundDrawables.createBlueGradient(context);
		Drawable clicked = BackgroundDrawables.createBlueGradient(context);
		
		return createStateDrawable(normal, clicked);
    }

    /**
     * create gray Button 
     */
    public static StateListDrawable createGrayButton(Context context) {
    	GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#fbfbfb"),
							Color.parseColor("#eaeaea"),
							Color.parseColor("#d9d9d9")});
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadius(ToolUtils.dipToPx(context, 5));
		normal.setStroke(1, Color.parseColor("#b2b1b1"));

		// The pressed stops start where the normal gradient ends (#d9d9d9) and continue darker, so
		// the pressed state reads as a shaded version.
		GradientDrawable clicked = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor("#d9d9d9"),
							Color.parseColor("#d1cfcf"),
							Color.parseColor("#c7c7c7")});
		clicked.setShape(GradientDrawable.RECTANGLE);
		clicked.setCornerRadius(ToolUtils.dipToPx(context, 5));
		clicked.setStroke(1, Color.parseColor("#b2b1b1"));
		
		return createStateDrawable(normal, clicked);
    }
}
