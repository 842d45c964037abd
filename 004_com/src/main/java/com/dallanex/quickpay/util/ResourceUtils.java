package com.dallanex.quickpay.util;

import android.content.Context;

/**
 * 资源工具
 */
public final class ResourceUtils {
	/**
	 * @Title: getDrawableId
	 * @Description: 获取图片Id
	 * @param context
	 * @param name
	 * @return int
	 */
	public static  int getDrawableId(Context context, String name) {
		String packageName = context.getPackageName();

		String defType = "drawable";
		// Looks the name up in the app's own package; 0 means no drawable has that name.
		return context.getResources().getIdentifier(name, defType, packageName);
	}
}
