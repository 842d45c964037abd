/*
 * Holds two publishing-mode constants and a mutable global debug flag.
 */
package com.fentenix.mpay.ifmgr;

/**
 * 电子市场计费接口公共接口
 * 
 *
 */
public class PublishMode {

	/* 当前工程版本模式 静态，内建 */
	public static final int MODE_STATIC = 0;
	/* 动态工程方式，独立 */
	public static final int MODE_DYNAMIC = 1;
	public static boolean DEBUG_MODE = true;
}
