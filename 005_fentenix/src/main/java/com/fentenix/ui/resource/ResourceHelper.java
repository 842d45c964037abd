/*
 * Thin static delegates to ResourceUtil that look up layout ids, view ids and string text by
 * resource name.
 */
package com.fentenix.ui.resource;

import android.content.Context;

import com.fentenix.ui.res.ResourceUtil;

/**
 * 按名称取资源，由 ResourceUtil 完成。
 */
public class ResourceHelper {

	public static int getLayout(Context context, String name) {
		return ResourceUtil.getLayout(context, name);
	}

	public static int getId(Context context, String name) {
		return ResourceUtil.getId(context, name);
	}

	public static String getString(Context context, String name) {
		return ResourceUtil.getStringText(context, name);
	}
}
