/*
 * Builds the phone-registration screen and sends the registration and activation requests. It
 * inflates the account layout into the given root view and wires the password field, a
 * show-password checkbox and an optional service-agreement link. On submit, a valid password
 * triggers an SMS through SendSMSHandler; when that handler calls onAfterHandler, userActive posts
 * an activation request through mHandler to PayManager. The response callback then does one of
 * four things: records the activation and login state, re-posts the request after a delay, asks
 * whether to resend the SMS, or shows an error toast. init must run first, since dealWithUI and
 * includeProtocol look up views in the layout it creates.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.RequestHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.AccountLayout;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseQueryTask;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayBalanceHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.model.AccountParams;
import com.fentenix.pay.mobile.request.ActivateRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.protocol.response.PassportLogoutResponse;
import com.fentenix.pay.statistics.EventStatistics;

public class PhoneRegAccount {

	public View layoutView;
	EditText pay_pwd;
	BaseTab baseTab;
	public ICallBack callBack;
	ConfigStore mTmpHelper;
	private ViewGroup rootView;
	/**
	 * Counts delayed retries of the activation request. It is reset to zero on every outcome
	 * except a retry, and it is shared by all instances because it is static.
	 */
	static int sendCount = 0;
	/**
	 * Because the check pre-increments, three delayed retries run, and the fourth 113 response
	 * opens the resend dialog instead.
	 */
	private final static int SENDCOUNT = 3;
	SendSMSHandler sendSMSHandler;
	/**
	 * Delay in milliseconds between activation retries, three seconds.
	 */
	private final static int SLEEPTIMES = 3000;
	
	private View protocolLy;
	private TextView protocolTV;
	private String password;
	public PhoneRegAccount(BaseTab baseTab, ViewGroup rootView) {
		this.baseTab = baseTab;
		this.rootView = rootView;
	}

	/**
	 * Inflates the layout, attaches it to rootView, then wires its controls.
	 */
	protected void init() {
		layoutView = AccountLayout.createLayout(baseTab.mAct.mActivity);
		rootView.addView(layoutView);
		dealWithUI();
	}

	private void dealWithUI() {
		// Supplies the stored user_id, defaulting to "0", for the last field of the SMS text.
		mTmpHelper = new ConfigStore(baseTab.mAct.mActivity, "pay_tmpkeyfile");
		pay_pwd = (EditText) layoutView.findViewById(ResourceUtils.getId("pay_pwd"));
		Button btn = (Button) layoutView.findViewById(ResourceUtils.getId("submit"));
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Nothing is sent unless the password passes checkAccountValid.
				if (UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, pay_pwd, false)) {
					CommonUtils.hideSoftKeyboard(baseTab.mAct.mActivity);
					// Kept in a field because the SMS handler's callback runs later and reads it
					// from here.
					password = pay_pwd.getText().toString().trim();
					// The SMS body has four '#'-separated fields: channel flag, the literal REG,
					// the activity token and the stored user id, for example flag#REG#token#0 when
					// no user id has been saved.
					String para = PayConfigHelper.getInstance((Context) baseTab.mAct.mActivity).getChannelFlag2() + "#"
							+ "REG" + "#" + baseTab.mAct.TOKEN_ID
							+ "#" + mTmpHelper.getString("user_id", "0");
					StringBuilder sb = new StringBuilder();
					sb.append("context = ").append(para).toString();
					// The handler is kept in a field so the resend dialog can call handler()
					// again. Its onAfterHandler ignores its arguments and starts activation with
					// an empty account id.
					sendSMSHandler = new SendSMSHandler(baseTab.mAct.mActivity,
							PayConfigHelper.getInstance((Context) baseTab.mAct.mActivity).getSendSmsNumber(), para) {
						
						@Override
						public void onAfterHandler(String api, String msg) {
							userActive("", password);
						}
					};
					sendSMSHandler.handler();
				}
			}
		});
		CheckBox cb = (CheckBox) layoutView.findViewById(ResourceUtils.getId("display_pwd_check"));
		cb.setChecked(false);
		// Starts masked, matching the unchecked checkbox.
		pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The text length is captured so the cursor can be put back at the end after each
				// input-type change.
				int pos = pay_pwd.getText().toString().length();
				if (isChecked) {
					EventStatistics.getInstance(baseTab.mAct.mActivity).recordEvent(2203);
					pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pay_pwd.setSelection(pos);
					UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
				} else {
					pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pay_pwd.setSelection(pos);
					UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());
				}
			}
		});
		
		includeProtocol();
	}
	
	private void includeProtocol(){

		protocolTV = (TextView) layoutView.findViewById(ResourceUtils.getId("protocol_tv"));
		protocolLy = layoutView.findViewById(ResourceUtils.getId("protocol_check_ly"));
		
		// The agreement row is shown only when protocolswitch is exactly "true"; a missing key
		// reads as "false" and hides it.
		if ("true".equals(this.baseTab.mAct.mHelper.getString("protocolswitch", "false"))) {
			
			final String linkText = this.baseTab.mAct.mHelper.getString("xieyi", "http://www.payservice.example/");
			
			protocolLy.setVisibility(View.VISIBLE);
			// The label is an HTML anchor to the stored xieyi address; the click listener opens
			// the same address with ACTION_VIEW and catches any failure to launch it.
			protocolTV.setText(Html.fromHtml("<a href=\"" + linkText + "\">同意服务协议</a>"));
			protocolTV.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					EventStatistics.getInstance(baseTab.mAct.mActivity).recordEvent(2204);
					try {
						Uri uri = Uri.parse(linkText);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						baseTab.mAct.mActivity.startActivity(intent);
					} catch (Exception e) {
						e.toString();
					}
				}});
		}
		else{
			protocolLy.setVisibility(View.GONE);
		}
	}
	
	
	

	/**
	 * Builds one activation request carrying the account id and the password encrypted with
	 * RANDOM_KEY. It then stores the request and its response callback in mHandler and sends
	 * message 1 at once; delayed retries reuse both.
	 */
	private void userActive(String encrypteduserId, String password) {
		ActivateRequest proto = new ActivateRequest();
		proto.setParamNum(1);

		AccountParams accountParams = new AccountParams();
		accountParams.setAccount(encrypteduserId);
		accountParams.setPassword(DesProxy.encrypt(password, baseTab.mAct.RANDOM_KEY));
		proto.setAccountParams(accountParams);

		String deviceInfo = ResourceHelper.getInstance(baseTab.mAct.mActivity).getString("pay_active_reging");
		BaseQueryTask queryTask = new BaseQueryTask(baseTab.mAct.mActivity, deviceInfo) {

			@Override
			public void onPostExeute(BaseResponse2 packet) {

				// Success path: resets the retry count, closes the progress dialog and records the
				// new account state.
				if (packet.getCode() == 0) {
					sendCount = 0;
					dismissPD();
					PassportLogoutResponse resp = (PassportLogoutResponse) packet;
					boolean isUpgrad;

					// Only a response type of 1 takes the branches that decrypt and store the dc
					// and, without a callback, request pricing again.
					isUpgrad = resp.getType() == 1 ? true : false;
					if (isUpgrad) {
						// A failed decryption is only logged, and the null value is then
						// concatenated into the saved string as the text "null".
						String userDC = DesProxy.decrypt(resp.getEncryptedDc(), baseTab.mAct.RANDOM_KEY);//解密dc
						if (userDC == null) {
							Logger.log("UserActiveHelper", "userActive()", "dec userDC failed, in uaerActive resp");
						}
						String save;
						// The saved value is deviceId|dc, or deviceId|phone|dc when a phone number
						// is available, for example D|P|X.
						if (TextUtils.isEmpty(CommonUtils.getPhoneNumber(baseTab.mAct.mActivity))) {	
							save = CommonUtils.getDeviceId(baseTab.mAct.mActivity) + "|" + userDC; //设备号|dc
						} else {
							save = CommonUtils.getDeviceId(baseTab.mAct.mActivity) + "|"
									+ CommonUtils.getPhoneNumber(baseTab.mAct.mActivity) + "|" + userDC; //设备号|手机号|dc
						}
						baseTab.mAct.mHelper.putString("user_dc", save);
						ConfigHolder.getInstance().saveDc(baseTab.mAct.mActivity);
						StringBuilder sb = new StringBuilder();
						sb.append("save dc: ").append(save).toString();
					}
					baseTab.mAct.IFACTIVE = true;

					//保存loginName
					String loginname = resp.loginName;
					if (!TextUtils.isEmpty(loginname)) {
						
					}
					baseTab.mAct.LOGINNAME = loginname;
					// The balance holder is loaded first, so only the state and login name change
					// before it is saved back.
					PayBalanceHolder.getInstance().load(baseTab.mAct.mActivity);
					PayBalanceHolder.getInstance().setState(1);
					PayBalanceHolder.getInstance().setLoginName(resp.loginName);
					PayBalanceHolder.getInstance().save(baseTab.mAct.mActivity);
					
					// A registered callback takes over from here. Without one, the tab returns to
					// its top page and, after a type-1 response, requests pricing again.
					if (callBack != null) {
						callBack.onCallBack();
					} else {
						baseTab.back2Top();

						if (isUpgrad) {
							baseTab.mAct.remotePricing(false);
						}
					}
				} else if (packet.getCode() == 113) {	
					// Trace: responses one to three raise sendCount to 1, 2 and 3 and re-post
					// message 1 after SLEEPTIMES. The fourth raises it to 4, which exceeds
					// SENDCOUNT, so the count is reset and the dialog is shown.
					if (++sendCount > SENDCOUNT) {
						sendCount = 0;
						// The dialog is not cancelable. Confirming runs the SMS handler again,
						// which leads back to a new activation. Cancelling resets the count and
						// closes the progress dialog.
						new ConfirmDialogBuilder(baseTab.mAct.mActivity)
								.setMessage(ResourceHelper.getInstance(baseTab.mAct.mActivity).getString("pay_sms_not_reach_50"))
								.disableCancelable()
								.setSureButton(ResourceHelper.getInstance(baseTab.mAct.mActivity).getString("pay_sms_send_50"),
										new DialogClickListener() {
											@Override
											public void onDlgClick(View v) {
												sendSMSHandler.handler();
											}
										})
								.setCancelButton(ResourceHelper.getInstance(baseTab.mAct.mActivity).getString("pay_sms_cancel_50"),
										new DialogClickListener() {
											@Override
											public void onDlgClick(View v) {
												sendCount = 0;
												dismissPD();
											}
										}).show();
					} else {
						// The retry reuses the request and callback already stored in mHandler.
						mHandler.sendEmptyMessageDelayed(1, SLEEPTIMES);
					}
				}else if(packet.getCode() == 103){
					sendCount = 0;
					dismissPD();
					Toast.makeText(baseTab.mAct.mActivity, ResourceHelper.getInstance(baseTab.mAct.mActivity).getString("pay_exist_phone_50"), Toast.LENGTH_SHORT).show();
				} else {
					// Any other non-zero code ends the flow with a failure toast.
					sendCount = 0;
					dismissPD();
					Toast.makeText(baseTab.mAct.mActivity, ResourceHelper.getInstance(baseTab.mAct.mActivity).getString("pay_reg_fail_50"), Toast.LENGTH_SHORT).show();
				}
			}
		};
		mHandler.setRequest(proto);
		mHandler.setListener(queryTask);
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Handles only message 1, which sends whichever request and listener were last set, for the
	 * first attempt and for every delayed retry.
	 */
	RequestHandler mHandler = new RequestHandler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loopUserActive((ActivateRequest) request, listener);
				break;
			}
		}
	};

	private void loopUserActive(ActivateRequest proto, BaseQueryTask queryTask) {
		// The request goes out through PayManager together with queryTask, whose onPostExeute
		// handles the outcome.
		PayManager.getInstance().sendPassportLogout(baseTab.mAct, proto, queryTask);
	}

}
