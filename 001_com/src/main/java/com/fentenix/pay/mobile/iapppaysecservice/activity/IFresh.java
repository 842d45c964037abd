package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * A cashier page that redraws its data when it is shown again.
 */
public interface IFresh {
	void initRefresh();
}
