/*
 * Stand-in for the WeChat pay plug-in's entry (the plug-in is not shipped; its class names are
 * obfuscated). Like the plug-in it opens its pay screen for result 0 and answers resultCode 1 with
 * respCode/respMsg; the stand-in answers "02", the user cancelled, unless a test's own call (paid)
 * has the user pay ("00").
 */
package com.bramelio.plugin.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class a_2 {

	/** Whether the user pays in the plug-in: only a test's own call sets it. */
	public static boolean paid;

	public static void a(Activity activity, String payInfo) {
		Intent intent = new Intent(activity, PayScreen.class);
		intent.putExtra("payInfo", payInfo);
		activity.startActivityForResult(intent, 0);
	}

	/** The plug-in's pay screen: answers at once. */
	public static final class PayScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent data = new Intent();
			data.putExtra("respCode", paid ? "00" : "02");
			data.putExtra("respMsg", paid ? "paid" : "user cancelled");
			setResult(1, data);
			finish();
		}
	}
}
