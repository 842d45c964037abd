/*
 * Builds the account pages in code as a vertical LinearLayout whose first child is an empty title
 * bar FrameLayout, followed by rows with fixed Id_List ids that the pages look up. The
 * package-private helpers are shared with AccountLayout and ForgetPasswordLayout. form must run
 * first because it creates the root. The order of the later helper calls sets the row order on
 * screen.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyEditText;

/**
 * The account pages built in code: a title bar slot, then the form rows each page looks up by id.
 * The user-name registration page has the account row with its "auto" button, the password, the
 * show-password box, the agreement row and the submit button.
 */
public final class UserNameRegLayout {

	public static View create(Activity activity) {
		LinearLayout root = form(activity);
		LinearLayout accountRow = new LinearLayout(activity);
		EditText account = new EditText(activity);
		account.setId(Id_List.pay_account);
		account.setHint(ResourceHelper.getString("pay_account_user"));
		// Width 0 with weight 1 gives the account field all the row width the auto button leaves;
		// -2 is WRAP_CONTENT.
		accountRow.addView(account, new LinearLayout.LayoutParams(0, -2, 1));
		Button auto = new Button(activity);
		auto.setId(Id_List.auto_get);
		auto.setText(ResourceHelper.getString("pay_auto_get_50"));
		accountRow.addView(auto);
		root.addView(accountRow);
		passwordRows(activity, root, new EditText(activity));
		agreementRow(activity, root);
		submit(activity, root);
		return root;
	}

	static LinearLayout form(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout title = new FrameLayout(activity);
		title.setId(Id_List.common_titlebar);
		// -1 is MATCH_PARENT. The slot is left empty and found by its id.
		root.addView(title, new LinearLayout.LayoutParams(-1, -2));
		return root;
	}

	/**
	 * The caller supplies the password field, so forgetPassword can pass a MyEditText. Any id the
	 * caller set is replaced here.
	 */
	static void passwordRows(Activity activity, LinearLayout root, EditText password) {
		password.setId(Id_List.pay_pwd);
		password.setHint(ResourceHelper.getString("pay_account_pwd"));
		root.addView(password, new LinearLayout.LayoutParams(-1, -2));
		CheckBox show = new CheckBox(activity);
		show.setId(Id_List.display_pwd_check);
		show.setText(ResourceHelper.getString("pay_pwd_display_text"));
		root.addView(show);
	}

	static void agreementRow(Activity activity, LinearLayout root) {
		LinearLayout row = new LinearLayout(activity);
		// The page finds the row and its text by id; no text is set on them here.
		row.setId(Id_List.protocol_check_ly);
		TextView text = new TextView(activity);
		text.setId(Id_List.protocol_tv);
		row.addView(text);
		root.addView(row);
	}

	static void submit(Activity activity, LinearLayout root) {
		Button submit = new Button(activity);
		submit.setId(Id_List.submit);
		submit.setText(ResourceHelper.getString("pay_btn_sure"));
		// Full-width confirm button. Every page adds it after its other rows.
		root.addView(submit, new LinearLayout.LayoutParams(-1, -2));
	}

	/** The password change page: the new password, the show-password box, the service contacts. */
	static View forgetPassword(Activity activity) {
		LinearLayout root = form(activity);
		// The email and phone views below get ids but no text; the page fills them.
		passwordRows(activity, root, new MyEditText(activity));
		TextView email = new TextView(activity);
		email.setId(Id_List.email);
		root.addView(email);
		TextView phone = new TextView(activity);
		phone.setId(Id_List.phone);
		root.addView(phone);
		submit(activity, root);
		return root;
	}
}
