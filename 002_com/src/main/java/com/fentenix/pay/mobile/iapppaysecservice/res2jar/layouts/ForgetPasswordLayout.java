package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.view.View;

/**
 * The forgotten-password page (UserNameRegLayout builds the rows).
 */
public final class ForgetPasswordLayout {

	public static View createLayout(Activity activity) {
		return UserNameRegLayout.forgetPassword(activity);
	}
}
