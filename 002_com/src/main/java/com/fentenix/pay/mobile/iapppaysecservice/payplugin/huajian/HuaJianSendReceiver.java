package com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;

/**
 * Hears whether the HuaJian pay SMS was sent and keeps the outcome (1 sent, 2 failed) under
 * HUAJIAN_SMS_SEND_STATUS, where the pay handler polls it.
 */
final class HuaJianSendReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new ConfigStore(context).putInt(HuaJianPayHandler.HUAJIAN_SMS_SEND_STATUS,
				getResultCode() == Activity.RESULT_OK ? HuaJianPayHandler.HUAJIAN_SMS_STATUS_SUCCESS
						: HuaJianPayHandler.HUAJIAN_SMS_STATUS_FAIL);
	}
}
