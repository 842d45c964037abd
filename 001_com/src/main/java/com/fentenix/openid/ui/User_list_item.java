/*
 * Builds one row for a list of user names: a hidden selection image, a fixed-width name label and
 * a small delete icon, laid out left to right. Each call returns a new row, and its widgets are
 * found by the three ID constants.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public class User_list_item {
	public static final int ID_NAME = 0x9900;
	public static final int ID_DELETE = 0x9911;
	public static final int ID_IMAGE_SELECT = 0x9922;
	
	public static View getView(Activity act) {
		int m = DensityUtil.dp2px(5, act);
		int m2 = DensityUtil.dp2px(20, act);

		// menu_parent
		LinearLayout menuparent = new LinearLayout(act);
		menuparent.setOrientation(LinearLayout.HORIZONTAL);
		ImageView is=new ImageView(act);
		is.setId(ID_IMAGE_SELECT);
		is.setLayoutParams(new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// GONE rather than INVISIBLE, so the image takes up no width until shown and the name
		// starts at the row's left edge.
		is.setVisibility(View.GONE);
		// built-in framework drawable
		is.setBackgroundResource(17301620);
		menuparent.addView(is);
		
		TextView name = new TextView(act);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				DensityUtil.dp2px(234, act), LayoutParams.WRAP_CONTENT);
		p.setMargins(m, m, 0, m);
		name.setLayoutParams(p);
		name.setId(ID_NAME);
		name.setTextColor(Color.BLACK);
		name.setPadding(m, 0, 0, 0);
		menuparent.addView(name);

		ImageView delete = new ImageView(act);
		delete.setId(ID_DELETE);

		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(m2, m2);
		p2.setMargins(0, m, 0, m);
		// The vertical part of this gravity centers the 20 by 20 icon within the row's height.
		p2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		delete.setLayoutParams(p2);
		delete.setBackgroundDrawable(ResourceLoader.getInstance(act).getDrawable("pay_clear"));

		menuparent.addView(delete);

		return menuparent;
	}
}
