/*
 * Builds a title bar in code: a vertical layout 40dp tall with a nine-patch background and 5dp
 * side padding. It holds a centered white title text that takes the remaining height, with a 1dp
 * blue rule under it. Ids for the bar and the title are looked up by name through DrawableLoader.
 */
package com.fentenix.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.res.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;

/**
 * 
 *         标题栏视图构造类
 */
public final class TitleBarFactory {
	public static View createTitleBar(Activity activity) {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int height = DensityUtil.dp2px(40, activity);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		linearLayout.setLayoutParams(params);
		DrawableLoader.getInstance(activity);
		linearLayout.setId(DrawableLoader.getId("titlebar"));
		int padding = DensityUtil.dp2px(5, activity);
		linearLayout.setPadding(padding, 0, padding, 0);
		Drawable bdLeft = DrawableLoader.getInstance(activity)
				.loadNinePatchDrawable("aipay_round_title");

		linearLayout.setBackgroundDrawable(bdLeft);

		TextView textView2 = new TextView(activity);
		DrawableLoader.getInstance(activity);
		textView2.setId(DrawableLoader.getId("t_title"));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
		textView2.setLayoutParams(params2);
		textView2.setTextSize(18);
		textView2.setTextColor(Color.parseColor("#ffffff"));
		textView2.setGravity(Gravity.CENTER);
		linearLayout.addView(textView2);

		View view = new View(activity);
		// padding is reused here for 1dp, which serves as both the rule's height and its side
		// margins.
		padding = DensityUtil.dp2px(1, activity);
		params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				padding);
		view.setLayoutParams(params2);
		// These margins are set on the params object the view already holds, so they take effect
		// at the next layout.
		params2.leftMargin = padding;
		params2.rightMargin = padding;
		view.setBackgroundColor(Color.parseColor("#0c9efe"));
		linearLayout.addView(view);

		return linearLayout;
	}
}
