/*
 * An activity that loads a native library once, when the class is initialized, and supplies its
 * base activity with pages and a payment engine. createPage picks the page for a numeric type, and
 * createPayEngine builds an engine bound to this activity.
 */
package com.unionpay.uppay;

import com.unionpay.mobile.android.nocard.page.BasePage;
import com.unionpay.mobile.android.nocard.page.NoCardPage;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.plugin.BaseActivity;

public class PayActivity extends BaseActivity {
	
	static {
		// Runs once per class load, before any instance exists; if the library cannot be loaded,
		// the class fails to initialize.
		System.loadLibrary("entryex");
	}
	
	@Override
	public BasePage createPage(int type) {
		BasePage page = null;
		
		// Only type 1 yields a page; any other type returns null, which the caller must handle.
		switch (type) {
		case 1:
			page = new NoCardPage(this);
			break;
			
		default:
			break;
		}
		return page;
	}
	
	@Override
	public UPPayEngine createPayEngine() {
		return new UPPayEngine(this);
	}
}
