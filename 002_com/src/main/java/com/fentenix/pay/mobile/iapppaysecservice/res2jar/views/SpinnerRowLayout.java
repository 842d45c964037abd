/*
 * Builds one selector-style row: a label on the left and, to its right, a clickable area. That
 * area holds a right-aligned single-line value text and a small icon at its right edge. The row
 * comes back with no text or image set. The label's id is looked up as "tv" and the clickable
 * area's as "spr"; the value and icon inside that area use android.R.id.text1 and icon1.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;

public final class SpinnerRowLayout
{
public static View createSpinnerRow(Context context)
{
	
	
	RelativeLayout rl = new RelativeLayout(context);
	ViewGroup.LayoutParams mLo= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	rl.setLayoutParams(mLo);
	
	TextView tv = new TextView(context);
	rl.addView(tv);
	ResourceHelper.getInstance(context);
	tv.setId(ResourceHelper.getId("tv"));
	android.widget.RelativeLayout.LayoutParams mlo = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	// As in the other layouts, -1 turns on a rule that has no anchor view.
	mlo.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
	mlo.addRule(RelativeLayout.CENTER_VERTICAL,-1);
	tv.setLayoutParams(mlo);
	tv.setTextColor(Color.parseColor("#575757"));
	tv.setTextSize(16);
	
	RelativeLayout rl1 = new RelativeLayout(context);
	rl.addView(rl1);
	// rl1 is made clickable, but no listener is set here; callers reach it by the "spr" id.
	rl1.setClickable(true);
	ResourceHelper.getInstance(context);
	rl1.setId(ResourceHelper.getId("spr"));
	android.widget.RelativeLayout.LayoutParams ml = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	ml.addRule(RelativeLayout.CENTER_VERTICAL,-1);
	ResourceHelper.getInstance(context);
	// RIGHT_OF the label, combined with MATCH_PARENT width, lets the clickable area take all the
	// space to the right of the label.
	ml.addRule(RelativeLayout.RIGHT_OF,ResourceHelper.getId("tv"));
	
	rl1.setLayoutParams(ml);
	int mtR = CommonUtils.dip2px(context, 5);
	ml.setMargins(mtR, 0, 0, 0);
	rl1.setBackgroundResource(android.R.color.transparent);
	
	TextView mt = new TextView(context);
	android.widget.RelativeLayout.LayoutParams mtl = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	mtl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	// LEFT_OF the icon keeps long value text from running under it; RelativeLayout resolves the
	// rule even though the icon is added later.
	mtl.addRule(RelativeLayout.LEFT_OF,android.R.id.icon1);
	mtl.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	mtl.setMargins(0, 0, mtR, 0);
	mt.setLayoutParams(mtl);
	mt.setId(android.R.id.text1);
	mt.setGravity(Gravity.RIGHT);
	mt.setSingleLine(true);
	mt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	mt.setTextColor(Color.parseColor("#0c5798"));
	mt.setTextSize(17);
	rl1.addView(mt);
	
	ImageView iv = new ImageView(context);
	// Duplicating the parent's state lets the icon's sprButton background follow rl1's pressed
	// state rather than only its own.
	iv.setDuplicateParentStateEnabled(true);
	rl1.addView(iv);
	iv.setId(android.R.id.icon1);
	int w = CommonUtils.dip2px(context, 17);
	// A 17-by-17 square; with CENTER_INSIDE, any image set later is scaled down to fit without
	// cropping and is never enlarged.
	android.widget.RelativeLayout.LayoutParams ivl = new android.widget.RelativeLayout.LayoutParams(w,w);
	iv.setLayoutParams(ivl);
	ivl.setMargins(0, 0, mtR, 0);
	ivl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
	ivl.addRule(RelativeLayout.CENTER_VERTICAL,-1);
	iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	iv.setBackgroundDrawable(ButtonStyles.sprButton(context));
	
	
	return rl;
}
}
