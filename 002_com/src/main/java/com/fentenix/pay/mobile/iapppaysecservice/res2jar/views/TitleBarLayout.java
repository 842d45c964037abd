/*
 * Builds the title bar shown at the top of the payment screen. It is a fixed-height vertical
 * LinearLayout with a background drawable, holding one clickable RelativeLayout. That layout
 * carries a logo ImageView on the left and a white title TextView on the right. No image or title
 * text is set; callers fill them through Id_List.pay_logo and Id_List.t_title.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class TitleBarLayout
{
/**
* 创建标题栏的布局
*/
public static View createTitleBar(Activity context)
{
	// One height of 48 sizes both the outer bar and the inner title layout, so the two always
	// match.
	int titleBarHeight = DensityUtil.dip2px(48,context);
	//标题栏的背景
	LinearLayout titlebar1 = new LinearLayout(context);
	titlebar1.setId(Id_List.titlebar1);
	titlebar1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleBarHeight));
	// Unlike the static lookups in the other layouts, the background drawable is read through the
	// helper instance.
	titlebar1.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("lpay_title_bg"));
	
	titlebar1.setOrientation(LinearLayout.VERTICAL);

	//在标题栏上添加标题layout
	RelativeLayout titleLayout = new RelativeLayout(context);
	LinearLayout.LayoutParams tL1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,titleBarHeight);
	titleLayout.setLayoutParams(tL1);
	int titleMarginTop = DensityUtil.dip2px(5.0f,context);
	// Padding is applied only on the top and left. With a height of 48 and 5 of top padding, 43
	// remains, so the 38-tall logo centres there with 5 to spare.
	titleLayout.setPadding(titleMarginTop,titleMarginTop, 0, 0);
	titleLayout.setId(Id_List.main_title_ly);
	titleLayout.setClickable(true);
	titlebar1.addView(titleLayout);
	
	//左边的图标
	ImageView leftImageVIew = new ImageView(context);
	int imagewidth = DensityUtil.dip2px(132, context);
	int imageheight = DensityUtil.dip2px(38, context);
	RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imagewidth,imageheight);
	leftImageVIew.setId(Id_List.pay_logo);
	imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
	imageParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
	leftImageVIew.setLayoutParams(imageParams);
	titleLayout.addView(leftImageVIew);
	
	//右边的文字
	TextView rightTextVIew = new TextView(context);
	RelativeLayout.LayoutParams r2l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	r2l.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	r2l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
	// A right margin of 10 keeps the title off the bar's right edge; the left edge gets its
	// spacing from the layout's padding instead.
	r2l.rightMargin = DensityUtil.dip2px(10,context);
	rightTextVIew.setTextColor(Color.WHITE);
	rightTextVIew.setTextSize(20);
	rightTextVIew.setId(Id_List.t_title);
	rightTextVIew.setLayoutParams(r2l);

	titleLayout.addView(rightTextVIew);
	
	return titlebar1;
}

}
