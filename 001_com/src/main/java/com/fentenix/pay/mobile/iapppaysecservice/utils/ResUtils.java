/*
 * Forwards each lookup by name to ResourceLoader's static methods or, for images, to the instance
 * that ResourceLoader.getInstance returns.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.graphics.drawable.Drawable;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

/**
 * 资源查找的简写：id、文字和图片都经 ResourceLoader 按名字取得（id 取自 Id_List，文字取自 String_List）。
 */
public final class ResUtils {

    private ResUtils() {
    }

    /**
     * getId, getResId and getIdentifier are interchangeable: all three return whatever
     * ResourceLoader.getId gives for the same name.
     */
    public static int getId(String name) {
        return ResourceLoader.getId(name);
    }

    public static int getResId(String name) {
        return ResourceLoader.getId(name);
    }

    public static int getIdentifier(String name) {
        return ResourceLoader.getId(name);
    }

    /**
     * getString and getText pass their optional arguments on with the name; getSetting, getLabel
     * and getTitle call the single-argument form and take no arguments.
     */
    public static String getString(String name, Object... args) {
        return ResourceLoader.getString(name, args);
    }

    public static String getText(String name, Object... args) {
        return ResourceLoader.getString(name, args);
    }

    public static String getSetting(String name) {
        return ResourceLoader.getString(name);
    }

    public static String getLabel(String name) {
        return ResourceLoader.getString(name);
    }

    public static String getTitle(String name) {
        return ResourceLoader.getString(name);
    }

    /** 用收银台先前 ResourceLoader.init/getInstance 时给的 context 读取图片。 */
    public static Drawable getDrawable(String name) {
        return ResourceLoader.getInstance(null).getDrawable(name);
    }
}
