/*
 * Static product name and price that openCashier sets; destroy resets both to empty text.
 */
package com.fentenix.interfaces.bean;

/** 收银台显示的商品信息 */
public class ViewInfoCache {

	public static String waresName = "";
	public static String price = "";

	public static void destroy() {
		waresName = "";
		price = "";
	}
}
