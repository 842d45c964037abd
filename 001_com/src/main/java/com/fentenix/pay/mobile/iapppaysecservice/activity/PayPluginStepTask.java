/*
 * Wraps HanXinPayPlugin for a WebPayStep, passing the order, ware, user and amount with a trailing
 * 0 to the plugin and keeping the step in owner.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinPayPlugin;

final class PayPluginStepTask extends HanXinPayPlugin {
	final WebPayStep owner;

	PayPluginStepTask(WebPayStep paramHanXinStep, PayHub paramPayActivity,
			String orderId, String waresId, String appUserName, int amount) {
		super(paramPayActivity, orderId, waresId, appUserName, amount, 0);
		this.owner = paramHanXinStep;
	}

	@Override
	public final void onPayComplete() {
	}

}
