package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * What a pay channel shows and signs for one payment: the ware's name and description, the amount
 * in yuan, the extra pay info sent along and, once the server has made it, the order number.
 */
public class ProductDetail {
	public String name;
	public String category;
	public String amount;
	public String payInfo;
	public String orderNo;
}
