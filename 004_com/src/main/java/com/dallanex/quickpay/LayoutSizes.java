/*
 * Five shared LayoutParams templates held in static fields; they are mutable objects, so changing
 * a field on one would change it for every view that uses that same instance.
 */
package com.dallanex.quickpay;

import android.view.ViewGroup;

/**
 * Shared size templates; callers copy them into their own LayoutParams.
 */
public final class LayoutSizes {
    public static final ViewGroup.LayoutParams fillSize = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * The only template whose width wraps its content; the other four fill the parent's width and
     * wrap the height.
     */
    public static final ViewGroup.LayoutParams wrapSize = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final ViewGroup.LayoutParams matchWidth = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final ViewGroup.LayoutParams headerSize = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
