/*
 * Logs in to another account from the account tab; the constructor only stores the tab and frame,
 * and init builds the page. The sure button checks the name and the password (6 to 16 characters
 * each), hides the keyboard and calls login. login sends an AuthRequest with the password
 * encrypted under RANDOM_KEY. On success the activity is marked active under the new login name
 * and the stored balance record is updated. Then either callBack runs, or the tab goes back to its
 * first page and prices again.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayBalanceHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.request.AuthRequest;

/**
 * The account tab's login to another account by its name and password (login type 3); the
 * session then belongs to it. The page is built into the frame it is given by init.
 */
public class SwitchAccount {
	final BaseTab baseTab;
	private final ViewGroup rootView;
	public View layoutView;
	/**
	 * When set, it replaces the default step after a successful login, which is going back to the
	 * first page and calling remotePricing(false).
	 */
	public ICallBack callBack;

	/**
	 * No views are made here; the page exists only after init has run.
	 */
	public SwitchAccount(BaseTab baseTab, ViewGroup rootView) {
		this.baseTab = baseTab;
		this.rootView = rootView;
	}

	protected void init() {
		LinearLayout layout = new LinearLayout(baseTab.mAct.mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(baseTab.mAct.mActivity);
		account.setHint(ResourceUtils.getString("pay_account_user"));
		layout.addView(account);
		final EditText password = new EditText(baseTab.mAct.mActivity);
		password.setHint(ResourceUtils.getString("pay_account_pwd"));
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		UserAccountLogin.setEditTextTextStyle(password, password.getInputType());
		layout.addView(password);
		Button submit = new Button(baseTab.mAct.mActivity);
		submit.setText(ResourceUtils.getString("pay_btn_sure"));
		layout.addView(submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is checked with the account messages (true) and the password with the
				// password messages; both need 6 to 16 trimmed characters.
				if (UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, account, true)
						&& UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, password, false)) {
					CommonUtils.hideSoftInput(baseTab.mAct.mActivity);
					login(account.getText().toString().trim(), password.getText().toString().trim());
				}
			}
		});
		layoutView = layout;
		rootView.addView(layoutView);
	}

	private void login(final String account, String password) {
		AuthRequest request = new AuthRequest();
		request.setAuthType(3);
		request.setAuthName(account);
		// Only the password is encrypted with RANDOM_KEY; the name is sent trimmed but in plain
		// form.
		request.setPassword(DesProxy.encrypt(password, baseTab.mAct.RANDOM_KEY));
		ResourceHelper.init(baseTab.mAct.mActivity);
		String title = ResourceHelper.getString("pay_active_activing", new Object[0]);
		PayManager.getInstance().sendRequest(baseTab.mAct, request, new BaseQueryTask(baseTab.mAct.mActivity, title) {
			@Override
			public void onPostExeute(BaseResponse response) {
				super.onPostExeute(response);
				// Any nonzero code shows the server's message and changes nothing, so the current
				// account stays active.
				if (response.getCode() != 0) {
					Toast.makeText(baseTab.mAct.mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				LoginResponse login = (LoginResponse) response;
				baseTab.mAct.IFACTIVE = true;
				// An empty loginName in the reply falls back to the typed name. For example,
				// typing "player01" with no loginName in the reply stores "player01".
				baseTab.mAct.LOGINNAME = TextUtils.isEmpty(login.loginName) ? account : login.loginName;
				// The holder is loaded first and saved last, so the four setters change the record
				// read from the activity and that record is written back.
				PayBalanceHolder.getInstance().load(baseTab.mAct.mActivity);
				// The stored login type is 1, not the auth type 3 of the request.
				PayBalanceHolder.getInstance().setLoginType(1);
				PayBalanceHolder.getInstance().setLoginName(baseTab.mAct.LOGINNAME);
				// A negative balance is stored as 0: -50 gives 0, and 300 stays 300.
				PayBalanceHolder.getInstance().setBalance(Math.max(login.balance, 0));
				PayBalanceHolder.getInstance().save(baseTab.mAct.mActivity);
				if (callBack != null) {
					callBack.onCallBack();
				} else {
					baseTab.back2Top();
					baseTab.mAct.remotePricing(false);
				}
			}
		});
	}
}
