/*
 * Builds a 60dp-high title bar in code: a RelativeLayout with a top-to-bottom three-color gradient
 * background, a logo image on the left and a white title text on the right, both centered
 * vertically. The bar and the title get their ids from ResourceHelper lookups of "titlebar" and
 * "t_title", and the logo gets the fixed ID_LOG_IMAGE, so a caller can find each part after adding
 * the returned view.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

public class Bind_titlebar {
	
	/**
	 * Fixed view id for the logo ImageView; unlike the bar and title ids, it is not resolved
	 * through ResourceHelper.
	 */
	public final static int ID_LOG_IMAGE = 1;
	
	public static View getView(Activity act){
		RelativeLayout relativeLayout = new RelativeLayout(act);
		int height = DensityUtils.dpToPx(60f, act);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		relativeLayout.setLayoutParams(layoutParams);
		ResourceHelper.getInstance(act);
		relativeLayout.setId(ResourceHelper.getId("titlebar"));
		int[] colors = {
				Color.parseColor("#15b3f9"),
				Color.rgb(20,155,215),
				Color.rgb(16,143,200)};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setShape(GradientDrawable.RECTANGLE);
		float dipToPx = ToolUtils.dipToPx(act, 0);
		// The eight values are x and y radii for each corner in the order top-left, top-right,
		// bottom-right, bottom-left, so only the two top corners take the converted radius and the
		// bottom edge stays square.
		drawable.setCornerRadii(new float[]{dipToPx,dipToPx,dipToPx,dipToPx,
				0,0,0,0});
		int strokeColor = Color.parseColor("#0c9efe");
		// The stroke width is a raw 1 pixel and is not converted from dp like the other sizes.
		drawable.setStroke(1, strokeColor);
		relativeLayout.setBackgroundDrawable(drawable);
		ImageView logoImage = new ImageView(act);
		logoImage.setId(ID_LOG_IMAGE);
		int width = DensityUtils.dpToPx(100f, act);
		height = DensityUtils.dpToPx(45f, act);
		RelativeLayout.LayoutParams ImageParams = new RelativeLayout.LayoutParams(width, height);
		ImageParams.leftMargin = DensityUtils.dpToPx(10f, act);
		// -1 is RelativeLayout.TRUE, so this has the same effect as the one-argument addRule used
		// for the title text.
		ImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		ImageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		logoImage.setLayoutParams(ImageParams);
		logoImage.setBackgroundDrawable(ResourceHelper.getInstance(act).getDrawable("appchina"));
		relativeLayout.addView(logoImage);
		
		TextView view = new TextView(act);
		ResourceHelper.getInstance(act);
		view.setId(ResourceHelper.getId("t_title"));
		RelativeLayout.LayoutParams textParams
		= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.rightMargin = DensityUtils.dpToPx(5f, act);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// No text is set on the title here, so it stays blank until something finds it by the
		// t_title id and fills it in.
		view.setLayoutParams(textParams);
		view.setTextSize(22);
		view.setTextColor(Color.parseColor("#ffffff"));
		relativeLayout.addView(view);
		return relativeLayout;
	}
}
