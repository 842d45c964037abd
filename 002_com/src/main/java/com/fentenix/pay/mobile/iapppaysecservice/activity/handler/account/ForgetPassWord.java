/*
 * Runs the forgot-password screen: the user types a new password, and submit checks it, shows a
 * waiting indicator and sends an SMS through a SendSMSHandler whose onAfterHandler callback calls
 * modifyPwd. modifyPwd encrypts the passwords with the session RANDOM_KEY, wraps them in a
 * UserInfoRequest and posts message 1 to mHandler, which passes the request to PassportService
 * with a ModifyPwdListener. That listener shares state with this class: it retries through
 * mHandler, resends through the stored sendSMSHandler and updates the static sendCount. The order
 * is fixed: mHandler needs its request and listener set before message 1 arrives.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.mobile.protocol.model.ModifyPwdRequest;
import com.fentenix.pay.mobile.request.UserInfoRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.RequestHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.ForgetPasswordLayout;
import com.fentenix.pay.mobile.iapppaysecservice.service.PassportService;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyEditText;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

public class ForgetPassWord extends BaseHandler implements IFresh {
	BaseTab baseTab;
	ConfigStore mTmpHelper;
	MyEditText pay_pwd;
	private TextView email, phone;
	/**
	 * Captured at submit time, so modifyPwd, which runs later from the SMS callback, encrypts the
	 * value typed when submit was pressed.
	 */
	private String newPassword;
	/**
	 * 发送次数,如果超过3次采用手动发送sms的方式
	 */
	static int sendCount = 0;
	private static final int SENDCOUNT = 3;
	private static final int SLEEPTIMES = 3000;
	
	/**sms handler*/
	SendSMSHandler sendSMSHandler;
	
	/**
	 * Passes the localized title and a freshly built layout to BaseHandler, and keeps the tab so
	 * the code can reach the host activity and its session fields.
	 */
	public ForgetPassWord(BaseTab baseTab) {
		super(baseTab, ResourceUtils.getResString("pay_forget_password_title_50"),
				ForgetPasswordLayout.createLayout(baseTab.mAct.mActivity));
		this.baseTab =baseTab;
	}

	@Override
	public void initRefresh() {
	}

	@Override
	protected void initView(View root) {
		// Holds the stored user_id that goes into the SMS body; when no id is stored, "0" is sent
		// instead.
		mTmpHelper = new ConfigStore(baseTab.mAct.mActivity, "pay_tmpkeyfile");

		pay_pwd = (MyEditText) root.findViewById(ResourceUtils.getResId("pay_pwd"));
		email = (TextView) root.findViewById(ResourceUtils.getResId("email"));
		phone = (TextView) root.findViewById(ResourceUtils.getResId("phone"));
		

		String strEmail = PayConfigHelper.getInstance(baseTab.mAct.mActivity).getEmail();
		if (!TextUtils.isEmpty(strEmail)) {
			email.setText(strEmail);
		}
		String strPhone = PayConfigHelper.getInstance(baseTab.mAct.mActivity).getPhone();

		// The default warning text also becomes the dial target below, because finalPhone takes
		// whichever string is chosen here.
		if(TextUtils.isEmpty(strPhone)){
			strPhone = ResourceUtils.getResString("pay_phone_default_warn_50");
		}
		StringBuffer sb = new StringBuffer();
		// The empty href only gives the number a link style; the tap is handled by the click
		// listener, not by the link.
		sb.append("<a href=\"\"> ").append(strPhone).append("</a>");
		phone.setText(Html.fromHtml(sb.toString()));

		final String finalPhone = strPhone;
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent myIntentDial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + finalPhone));
				baseTab.mAct.mActivity.startActivity(myIntentDial);
			}
		});

		Button submit = (Button) root.findViewById(ResourceUtils.getResId("submit"));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the password fails validation, the method returns before any waiting
				// indicator or SMS is started.
				if (UserAccountLogin.checkAccountValid(getActivity().mActivity,
						pay_pwd, false) == false) {
					return;
				}
				CommonUtils.showWaiting(getActivity().mActivity);
				newPassword = pay_pwd.getText().toString().trim();
				// The SMS body has the form WaresId#RESETPWD#TOKEN_ID#user_id; for example
				// "W1#RESETPWD#T9#0" when the wares id is W1, the token is T9 and no user id is
				// stored.
				String context = baseTab.mAct.WaresId + "#RESETPWD#" + baseTab.mAct.TOKEN_ID + "#" + mTmpHelper.getString("user_id", "0");
				// Each submit builds a new handler, and the field keeps it so that
				// ModifyPwdListener's resend button can reuse it; that reuse runs modifyPwd again
				// through this override.
				sendSMSHandler = new SendSMSHandler(getActivity().mActivity, 
						PayConfigHelper.getInstance(baseTab.mAct.mActivity).getSendSmsNumber(), context){
					@Override
					public void onAfterHandler(String fromNumber, String bodyText) {
						modifyPwd();
					}
				};
				sendSMSHandler.handler();

			}
		});

		CheckBox displayPwdCheck = (CheckBox) root.findViewById(ResourceUtils.getResId("display_pwd_check"));
		displayPwdCheck.setChecked(false);
		// The field starts hidden, which matches the checkbox being unchecked one line above.
		pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
		displayPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The text length is read before the input type changes, so setSelection(pos) can
				// put the cursor back at the end of the text.
				int pos = pay_pwd.getText().toString().length();
				if (isChecked) {
					EventStatistics.getInstance(getActivity().mActivity).recordEvent(2203);
					pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pay_pwd.setSelection(pos);// 设置光标位置
					UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
				} else {
					pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pay_pwd.setSelection(pos);// 设置光标位置
					UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
				}
			}
		});

	}

	
	/**
	 * Message 1 sends the request and listener last set on this handler. ModifyPwdListener posts
	 * message 1 again after a delay, so each retry resends the same encrypted request.
	 */
	RequestHandler mHandler = new RequestHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loopUserUpdate((UserInfoRequest) request, listener);
				break;
			}
		}
	};

	private void modifyPwd() {
		EventStatistics.getInstance(baseTab.mAct.mActivity).recordEvent(2202);

		// 开始修改密码
		ModifyPwdRequest pwdRequest = new ModifyPwdRequest();
		// Both fields are encrypted with the same session RANDOM_KEY, and the old-password field
		// is sent as the encryption of an empty string.
		pwdRequest.oldPassword = DesProxy.encrypt("", baseTab.mAct.RANDOM_KEY);// 旧密码留空
		pwdRequest.password = DesProxy.encrypt(newPassword, baseTab.mAct.RANDOM_KEY);

		UserInfoRequest httpBaseRequest = new UserInfoRequest();
		httpBaseRequest.setUserInfo(pwdRequest);
		httpBaseRequest.setParamNum(1);

		// ResourceHelper is initialised with the activity before every string lookup, here and in
		// ModifyPwdListener.
		ResourceHelper.init(baseTab.mAct.mActivity);
		String title = ResourceHelper.getString("pay_loading_update_info", new Object[0]);
		BaseQueryTask pwdListener = new ModifyPwdListener(this, baseTab.mAct.mActivity, title);
		// The request and listener must be set before message 1 is sent, because handleMessage
		// reads them when the message is delivered.
		mHandler.setRequest(httpBaseRequest);
		mHandler.setListener(pwdListener);
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 请求修改密码，结果由监听器处理
	 */
	private void loopUserUpdate(UserInfoRequest modifyPwdRequest, BaseQueryTask loginListener) {
		// The listener passed here gets the response and chooses whether to finish, retry or
		// report failure.
		PassportService.getInstance().sendPassportSession(baseTab.mAct, modifyPwdRequest, loginListener);
	}

}
