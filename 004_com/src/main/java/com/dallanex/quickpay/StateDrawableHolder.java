package com.dallanex.quickpay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dallanex.quickpay.util.ResourceUtils;

/**
 * Each constructor fills only one of the two fields, so the getter for the other field returns
 * null.
 */
public abstract class StateDrawableHolder {
	private StateListDrawable backgroundDrawable;
	private ColorStateList textColors;
	
	protected Context context;
	
	public StateDrawableHolder(Context context,String drawableNormal,String drawableFoucs){
		this.context = context;
		backgroundDrawable = new StateListDrawable();
		Drawable normal = context.getResources().getDrawable(ResourceUtils.getDrawableId(context, drawableNormal));
		Drawable foucused = context.getResources().getDrawable(ResourceUtils.getDrawableId(context, drawableFoucs));
		
		// A StateListDrawable uses the first entry that matches, so pressed and focused must come
		// before the plain enabled entry. A disabled view matches no entry and gets no background.
		backgroundDrawable.addState(new int[]{ android.R.attr.state_pressed},foucused);
		backgroundDrawable.addState(new int[]{android.R.attr.state_focused}, foucused);
		backgroundDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
	}
	public StateDrawableHolder(Context context,int enable,int foucus,int disable){
		this.context = context;
		// colors[i] pairs with states[i]. The empty set comes last and matches anything, so a view
		// that is not enabled and not focused gets disable.
		int[] colors = new int[] { foucus, foucus,enable,foucus,disable};
		int[][] states = new int[5][];
		states[0] = new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled};
		states[1] = new int[] {android.R.attr.state_enabled,android.R.attr.state_focused};
		states[2] = new int[] {android.R.attr.state_enabled};
		states[3] = new int[] {android.R.attr.state_focused};
		states[4] = new int[] {};
		textColors = new ColorStateList(states, colors);
	}
	
	public final ColorStateList getTextColors() {
		return textColors;
	}
	
	public final Drawable getBackgroundDrawable(){
		return backgroundDrawable;
	}
}
