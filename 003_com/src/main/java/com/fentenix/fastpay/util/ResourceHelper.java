package com.fentenix.fastpay.util;

import android.content.Context;

import com.fentenix.ui.res.ResourceUtil;

/**
 * Resource ids of the one-click pay screens, looked up by name in the application's package
 * through {@link ResourceUtil}.
 */
public final class ResourceHelper {

	public static int getId(Context context, String name) {
		return ResourceUtil.getId(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return ResourceUtil.getLayout(context, name);
	}

	public static int getLayout(Context context, String name) {
		return ResourceUtil.getLayout(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return ResourceUtil.getDrawable(context, name);
	}

	public static int getDrawable(Context context, String name) {
		return ResourceUtil.getDrawable(context, name);
	}

	public static int getStringId(Context context, String name) {
		return ResourceUtil.getString(context, name);
	}

	public static String getString(Context context, String name) {
		return ResourceUtil.getStringText(context, name);
	}

	public static int getArrayId(Context context, String name) {
		return context.getResources().getIdentifier(name, "array",
				context.getApplicationContext().getPackageName());
	}
}
