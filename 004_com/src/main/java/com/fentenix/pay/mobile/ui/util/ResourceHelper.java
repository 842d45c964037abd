/*
 * Looks up the integer id of a named resource in the host app, so UI code can find ids, layouts,
 * styles, drawables and colors by string. Each public method fixes the resource type and passes it
 * to one shared lookup that checks its arguments first.
 */
package com.fentenix.pay.mobile.ui.util;

import android.content.Context;

/**
 * pay ui module 资源工具类
 *
 */
public final class ResourceHelper {

	/**
	 * 根据控件名称，获取id
	 *
	 */
	public static int getIdRes(Context context, String id) {
		return getIdentifier(context, "id", id);
	}

	/**
	 * 根据布局名称，获取布局id
	 *
	 */
	public static int getLayoutRes(Context context, String layout) {
		return getIdentifier(context, "layout", layout);
	}

	/**
	 * 根据xml样式名称，获取样式id
	 *
	 */
	public static int getStyleRes(Context context, String style) {
		return getIdentifier(context, "style", style);
	}

	/**
	 * 根据drawable名称，获取drawable id
	 *
	 */
	public static int getDrawableRes(Context context, String drawable) {
		return getIdentifier(context, "drawable", drawable);
	}

	/**
	 * 根据color名称，获取color id
	 *
	 */
	public static int getColorRes(Context context, String color) {
		return getIdentifier(context, "color", color);
	}

	/**
	 * 根据属性名称，获取属性资源id
	 *
	 */
	private static int getIdentifier(Context context, String type,
			String attrName) {
		// A null context, type or name, or one that is empty or only whitespace, throws
		// NullPointerException instead of returning an id.
		if (null == context) {
			throw new NullPointerException("the context is null");
		}
		if (null == type || type.trim().length() == 0) {
			throw new NullPointerException("the type is null or empty");
		}
		if (null == attrName || attrName.trim().length() == 0) {
			throw new NullPointerException("the attrNme is null or empty");
		}
		// The lookup uses the application's package name, so resources are searched in the host
		// app; Resources.getIdentifier returns 0 when nothing matches.
		return context.getResources().getIdentifier(attrName, type,
				context.getApplicationContext().getPackageName());
	}

}
