/*
 * Builds a title bar in code: a 40 dp high horizontal LinearLayout with the title-bar background
 * and 5 dp side padding. It holds a centered white 18 sp TextView followed by a 1 dp tall coloured
 * strip. The bar gets the id registered under "titlebar" and the text the id under "t_title", both
 * looked up by name through ResourceLoader. Callers can use the "t_title" id to find the text view
 * and set the title.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 美化tiledbar
 * 
 * 
 */
public class Apay_type_titlebar 
{ 
    /** 
     * 获取view 
     * @param activity 
     * @return 标题栏view 
     */ 
    public static View getView(Activity activity) 
    { 
    	LinearLayout l = new LinearLayout(activity); 

    	int h = DensityUtil.dp2px(40,activity);
    	l.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)); 
        l.setId(ResourceLoader.getInstance(activity).getId("titlebar")); 
        int lp = DensityUtil.dp2px(5,activity); 
        l.setPadding(lp, 0, lp, 0); 
        l.setBackgroundDrawable(BackgroundDrawables.getTitleBarBackground(activity)); 
         
        TextView t; 
        t = new TextView(activity); 
        t.setId(ResourceLoader.getInstance(activity).getId("t_title")); 
        t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); 
        t.setTextSize(18); 
        t.setTextColor(Color.parseColor("#ffffff"));
        t.setGravity(Gravity.CENTER); 
        l.addView(t); 

        View dian = new View(activity); 
        int rl = DensityUtil.dp2px(1,activity); 
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rl); 
        dian.setLayoutParams(labelLp); 

        // The strip is inset on the left and right by the same 1 dp used for its height.
        labelLp.leftMargin = rl; 
        labelLp.rightMargin = rl; 
        dian.setBackgroundColor(Color.parseColor("#0c9efe")); 
        l.addView(dian); 
        return l; 
    } 

}
