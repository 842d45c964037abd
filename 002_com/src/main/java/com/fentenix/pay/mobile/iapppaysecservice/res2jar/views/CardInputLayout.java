/*
 * Builds one horizontal form row: a label TextView on the left and a borderless single-line
 * EditText that fills the rest of the width. The row comes back unattached and with no text set.
 * Callers fill the label and hint through the ids looked up for "tv" and "et".
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;

public final class CardInputLayout
{

/**
* 刷卡输入一行
*/
public static View createCardInputRow(Context context)
{
	LinearLayout ll = new LinearLayout(context);
	ViewGroup.LayoutParams mLo= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	ll.setLayoutParams(mLo);
	ll.setOrientation(LinearLayout.HORIZONTAL);
	
	//描述
	TextView tv = new TextView(context);
	ll.addView(tv);
	// getInstance is called, and its result ignored, before each static getId lookup; keep that
	// order when adding lookups.
	ResourceHelper.getInstance(context);
	tv.setId(ResourceHelper.getId("tv"));
	LinearLayout.LayoutParams mlo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	mlo.gravity=Gravity.CENTER_VERTICAL;
	tv.setLayoutParams(mlo);
	tv.setTextColor(Color.parseColor("#575757"));
	tv.setTextSize(16);
	
	//内容
	EditText et = new EditText(context);
	ll.addView(et);
	ResourceHelper.getInstance(context);
	et.setId(ResourceHelper.getId("et"));
	LinearLayout.LayoutParams elo= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	et.setLayoutParams(elo);
	// elo is already set on the EditText, so changing its gravity and margin here still takes
	// effect at the next layout.
	elo.gravity=Gravity.CENTER_VERTICAL;
	elo.setMargins(CommonUtils.dip2px(context, 5), 0, 0, 0);
	et.setHintTextColor(Color.parseColor("#a9a9a9"));
	// A fully transparent colour replaces the EditText's default background, so only the panel
	// behind the row shows.
	et.setBackgroundColor(Color.parseColor("#00000000"));
	et.setSingleLine(true);
	et.setTextSize(16);
	
	return ll;
}
}
