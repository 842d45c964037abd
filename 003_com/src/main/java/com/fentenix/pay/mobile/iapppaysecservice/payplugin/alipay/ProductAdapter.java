/*
 * Feeds a list of ProductCatalog.Product objects to a list view, one text row each, using the
 * position as the item id.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the demo's products: each row shows the name and the price.
 */
public final class ProductAdapter extends BaseAdapter {
	private final List products;

	public ProductAdapter(List products) {
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row only when it is a TextView; otherwise it builds a new one.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		// Every element must be a Product, because the raw list is cast here.
		ProductCatalog.Product product = (ProductCatalog.Product) products.get(position);
		row.setText(product.name + "  " + product.price);
		return row;
	}
}
