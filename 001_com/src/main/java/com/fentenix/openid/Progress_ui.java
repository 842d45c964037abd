/*
 * Builds the download progress view, a padded LinearLayout holding one horizontal ProgressBar. The
 * bar's maximum is 100, so callers set progress as a percentage.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;

/**
 * 下载新版本时的进度视图：一条横向进度条，id 为 PROGRESS
 */
public class Progress_ui {

	/**
	 * Id given to the bar. getView returns the container, not the bar, so callers find the bar
	 * with findViewById(PROGRESS).
	 */
	public final static int PROGRESS = 26200;

	public static View getView(Activity act) {
		LinearLayout layout = new LinearLayout(act);
		int padding = DensityUtils.dpToPx(10f, act);
		layout.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(PROGRESS);
		progressBar.setMax(100);
		layout.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return layout;
	}
}
