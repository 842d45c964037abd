package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The phone registration page: the password, the show-password box, the agreement row and the
 * submit button (UserNameRegLayout builds the rows).
 */
public final class AccountLayout {

	public static View createLayout(Activity activity) {
		LinearLayout root = UserNameRegLayout.form(activity);
		UserNameRegLayout.passwordRows(activity, root, new EditText(activity));
		UserNameRegLayout.agreementRow(activity, root);
		UserNameRegLayout.submit(activity, root);
		return root;
	}
}
