package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.graphics.drawable.Drawable;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

/**
 * Name-based lookups for the cashier screens built in code: view ids from res2jar.Id_List,
 * strings from res2jar.String_List and drawables from assets/fentenix, through ResourceHelper.
 * The drawable and directory lookups use the Context that ResourceHelper was first given.
 */
public final class ResourceUtils {

	public static int getId(String name) {
		return ResourceHelper.getId(name);
	}

	public static int getResId(String name) {
		return getId(name);
	}

	public static int findId(String name) {
		return getId(name);
	}

	public static String getString(String name) {
		return ResourceHelper.getString(name);
	}

	public static String getText(String name) {
		return getString(name);
	}

	public static String getLocalizedString(String name) {
		return getString(name);
	}

	public static String getLabel(String name) {
		return getString(name);
	}

	public static String getResText(String name) {
		return getString(name);
	}

	public static String getResString(String name) {
		return getString(name);
	}

	public static String getResTextCompat(String name) {
		return getString(name);
	}

	public static String getStringValue(String name) {
		return getString(name);
	}

	public static String getStringId(String name) {
		return getString(name);
	}

	public static String getLayout(String name) {
		return getString(name);
	}

	public static Drawable getDrawable(String name) {
		return ResourceHelper.getInstance(null).getDrawable(name);
	}

	public static Drawable getResDrawable(String name) {
		return getDrawable(name);
	}

	/** The folder that a downloaded resource pack is unzipped into. */
	public static String getResDir() {
		return ResourceHelper.getInstance(null).getBasePath();
	}
}
