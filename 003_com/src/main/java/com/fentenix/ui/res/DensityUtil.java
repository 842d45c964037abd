/*
 * Converts dp to whole pixels by multiplying by the display density and rounding half up. For
 * example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, which truncates to 8.
 */
package com.fentenix.ui.res;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

/**
 * 
 *         工具类：根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
public final class DensityUtil {

	public static int dp2px(float dpValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		LogUtil.log(dpValue + " scale:" + scale);
		return (int) (dpValue * scale + 0.5f);
	}

}
