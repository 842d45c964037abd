/*
 * Builds the password change page in the constructor and adds it to the given frame, so
 * constructing it is enough to show the page. A click on the sure button checks both fields with
 * the password rules of UserAccountLogin, hides the keyboard and calls modify. modify encrypts
 * both passwords with the activity's RANDOM_KEY and sends them through PassportService. The reply
 * is shown as a toast, and a success returns the tab to its first page.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PassportService;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.model.ModifyPwdRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.request.UserInfoRequest;

/**
 * The account tab's password change of an active account: the old and the new password, sent
 * under the session key; the page is built into the frame it is given.
 */
public class ModifyPwd {
	final BaseTab baseTab;
	public View layoutView;

	public ModifyPwd(BaseTab baseTab, ViewGroup rootView) {
		this.baseTab = baseTab;
		LinearLayout layout = new LinearLayout(baseTab.mAct.mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Both fields are built the same way, and their order of creation is their order on the
		// page.
		final EditText oldPwd = passwordEdit(layout, "pay_account_old_pwd");
		final EditText newPwd = passwordEdit(layout, "pay_account_new_pwd");
		Button submit = new Button(baseTab.mAct.mActivity);
		submit.setText(ResourceUtils.getString("pay_btn_sure"));
		layout.addView(submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both texts are checked as passwords (false selects the pwd messages), so each
				// needs 6 to 16 trimmed characters. For example, "  abc123  " passes as 6
				// characters. The first failing field shows its toast and stops the submit.
				if (UserAccountLogin.checkAccountValid(ModifyPwd.this.baseTab.mAct.mActivity, oldPwd, false)
						&& UserAccountLogin.checkAccountValid(ModifyPwd.this.baseTab.mAct.mActivity, newPwd, false)) {
					CommonUtils.hideSoftInput(ModifyPwd.this.baseTab.mAct.mActivity);
					// The trimmed values are sent, the same ones that were checked.
					modify(oldPwd.getText().toString().trim(), newPwd.getText().toString().trim());
				}
			}
		});
		layoutView = layout;
		rootView.addView(layoutView);
	}

	private EditText passwordEdit(LinearLayout layout, String hint) {
		EditText edit = new EditText(baseTab.mAct.mActivity);
		edit.setHint(ResourceUtils.getString(hint));
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The password input type turns the font monospace, so the default typeface is set back
		// after it.
		UserAccountLogin.setEditTextTextStyle(edit, edit.getInputType());
		layout.addView(edit);
		return edit;
	}

	/**
	 * Wraps a ModifyPwdRequest in a UserInfoRequest; both passwords are encrypted with RANDOM_KEY
	 * before they are sent.
	 */
	private void modify(String oldPassword, String newPassword) {
		ModifyPwdRequest pwdRequest = new ModifyPwdRequest();
		pwdRequest.oldPassword = DesProxy.encrypt(oldPassword, baseTab.mAct.RANDOM_KEY);
		pwdRequest.password = DesProxy.encrypt(newPassword, baseTab.mAct.RANDOM_KEY);
		UserInfoRequest request = new UserInfoRequest();
		request.setUserInfo(pwdRequest);
		request.setParamNum(1);
		// ResourceHelper is initialised with the activity before its getString gives the loading
		// title.
		ResourceHelper.init(baseTab.mAct.mActivity);
		String title = ResourceHelper.getString("pay_loading_update_info", new Object[0]);
		PassportService.getInstance().sendPassportSession(baseTab.mAct, request, new BaseQueryTask(baseTab.mAct.mActivity, title) {
			@Override
			public void onPostExeute(BaseResponse response) {
				super.onPostExeute(response);
				// Only code 0 counts as success; any other code shows the failure toast and leaves
				// the page open.
				boolean done = response.getCode() == 0;
				Toast.makeText(baseTab.mAct.mActivity, ResourceHelper.getString(
						done ? "pay_account_pwd_modify_succ" : "pay_account_pwd_modify_fail", new Object[0]),
						Toast.LENGTH_SHORT).show();
				if (done) {
					baseTab.back2Top();
				}
			}
		});
	}
}
