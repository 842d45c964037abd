package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import java.util.ArrayList;

/**
 * The products of the Alipay demo screen (AlixDemo).
 */
public final class ProductCatalog {
	public final ArrayList<Product> products = new ArrayList<Product>();

	public final class Product {
		public String name;
		public String description;
		/** Shown as is; the demo strips its label to get the fee. */
		public String price;
		public int quantity;
	}
}
