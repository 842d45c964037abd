/*
 * Resolves resource ids at run time from a type and a name, looking them up in the application's
 * package. There is one thin method per resource type, and all of them go through a shared
 * checker. getStringText goes one step further and returns the string's text.
 */
package com.fentenix.ui.res;

import android.content.Context;

/**
 * 
 *         根据 String 得到资源文件名称对应的 R 文件 ID
 */
public final class ResourceUtil {
	public static int getId(Context context, String ebpayId) {
		return getResourceId(context, "id", ebpayId);
	}

	public static int getString(Context context, String string) {
		return getResourceId(context, "string", string);
	}

	public static int getLayout(Context context, String layout) {
		return getResourceId(context, "layout", layout);
	}

	public static int getStyle(Context context, String style) {
		return getResourceId(context, "style", style);
	}

	public static int getDrawable(Context context, String drawable) {
		return getResourceId(context, "drawable", drawable);
	}

	public static int getDimen(Context context, String attrNme) {
		return getResourceId(context, "dimen", attrNme);
	}

	public static String getStringText(Context context, String attrNme) {
		return context.getResources().getString(
				getResourceId(context, "string", attrNme));
	}

	private static int getResourceId(Context context, String type,
			String attrNme) {
		// Whitespace-only type or name counts as blank, and these checks throw
		// NullPointerException even for empty strings. getIdentifier itself returns 0 for a name
		// it cannot find, and getStringText then fails inside getString.
		if (context == null)
			throw new NullPointerException("the context is null");
		if (type == null || type.trim().length() == 0)
			throw new NullPointerException("the type is null or empty");
		if (attrNme == null || attrNme.trim().length() == 0)
			throw new NullPointerException("the attrNme is null or empty");
		else
			return context.getResources().getIdentifier(attrNme, type,
					context.getApplicationContext().getPackageName());
	}
}
