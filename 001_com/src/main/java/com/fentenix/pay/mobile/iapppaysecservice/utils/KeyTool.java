/*
 * Helpers around the stored key sequence: one checks it against the native key range, the other
 * wipes every stored key and payment preference.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class KeyTool {
	/**
	 * 判断协商密钥序列是否在合法范围内
	 * 
	 * @return true 合法，false 不合法
	 */
	public static boolean isLegalKeySeq() {

		int keySeq = KeyInfoStore.getInstance().getKeySeq();
		Log.e("xxxx", "KeySeq: "+keySeq);
		// -1 means nothing was negotiated. Bounds are inclusive, so with range 100..200 a sequence
		// of 150 or 200 passes and 201 fails.
		if (keySeq == -1) {
			return false;
		}
		try {
			// A null range throws on getHigh and lands in the catch, so a failed range lookup
			// counts as illegal.
			DesProxy.KeyRange range = DesProxy.getKeyRange();
			int high = range.getHigh();
			if (keySeq >= range.getLow() && keySeq <= high) {
				return true;
			}
		} catch (Exception ex) {
			//取范围失败，判定为非法
			Logger.log("InitKeyTool", "isLelagalKeySeq()", ex.toString());
			return false;
		}
		return false;
	}

    /**
     * 清空密钥
     * @param context
     */
	public static void clearAllKeys(Context context) {
 		// Memory is cleared before the file is removed, and the three preference files are then
 		// emptied with synchronous commits.
 		KeyInfoStore.getInstance().clear();
 		KeyInfoStore.getInstance().deleteKeyFile(context);
		SharedPreferences defaultPreferences = context.getSharedPreferences("pay_default", 0);
		defaultPreferences.edit().clear().commit();
		SharedPreferences tmpPreferences = context.getSharedPreferences("pay_tmpkeyfile", 0);
		tmpPreferences.edit().clear().commit();
		SharedPreferences helpPayPreferences = context.getSharedPreferences("HelpInfo", 0);
		helpPayPreferences.edit().clear().commit();
	}

}
