/*
 * Shows a modal dialog where the user enters an SMS code to confirm a card payment. The
 * constructor inflates the layout by resource name and wires the pay button, the get-code button
 * and cancel to listener classes that receive this controller. It also binds a countdown timer to
 * the get-code button and sends the first SMS through the PaymentHandler. showSentTip shows a
 * toast and starts the countdown, dismiss closes the dialog and reset does nothing.
 * Package-visible fields such as smsCodeInput and callback can be read by other classes in this
 * package.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.resource.ResourceUtil;
import com.zenbevio.pay.sdk.PaymentHandler;

/**
 * <p>
 * 连连快捷短信验证码输入对话框
 * </p>
 */
public final class SmsCodeController {

	/** 等待验证的支付的对话框 */
	private SmsCodeDialog smsDialog;
	
	/** 金额文本 */
	private TextView amountView;
	
	/** 短信验证码输入框 */
	EditText smsCodeInput;
	
	/** 点击获取验证码的按钮 */
	private Button getCodeButton;
	
	/** 支付按钮 */
	private Button payButton;
	
	/** 短信check提示框 */
	private TextView tipView;
	
	/** 对话框的view对象 */
	private View dialogView;
	String mobile;
	Activity activity;
	SmsCodeCallback callback;
	private SmsCountdownTimer countdownTimer;
	private PaymentHandler paymentHandler;
	private int cardType;
	String cardNo;
	
	/**
	 * Builds the dialog and asks for an SMS code right away. show displays the dialog.
	 */
	public SmsCodeController( Activity context, int cardType, String bindMob, String cardNo, PaymentHandler paymentHandler, SmsCodeCallback callback) {
		this.activity = context;
		this.mobile = bindMob;
		this.cardNo = cardNo;
		this.callback = callback;
		smsDialog = new SmsCodeDialog(context);
		// Back and outside touches cannot close the dialog, so cancelling runs only through the
		// listener set below.
		smsDialog.setCancelable(false);
		this.paymentHandler = paymentHandler;
		this.cardType = cardType;
		// The layout and the view ids are looked up by name at runtime through ResourceUtil.
		dialogView = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context, "fentenix_oneclickpay_layout_smscode_dialog"), null);
		smsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		smsDialog.setContentView(dialogView);
		this.tipView = (TextView) dialogView.findViewById(ResourceUtil.getId(activity, "sendsmsTip"));
		this.amountView = (TextView) dialogView.findViewById(ResourceUtil.getId(activity, "payAmount"));
		this.smsCodeInput = (EditText) dialogView.findViewById(ResourceUtil.getId(activity, "smsCode"));
		this.getCodeButton = (Button) dialogView.findViewById(ResourceUtil.getId(activity, "getSmsCodeButton"));
		this.payButton = (Button) dialogView.findViewById(ResourceUtil.getId(activity, "payButton"));
		// The tip string resource is a format pattern into which the bound mobile number is
		// inserted.
		String tip = String.format(ResourceUtil.getString(activity, "fentenix_sms_tip"), mobile);
		tipView.setText(tip);
		payButton.setOnClickListener(new SmsSubmitClickListener(this));
		getCodeButton.setOnClickListener(new GetSmsCodeClickListener(this));
		smsDialog.setOnSmsCancelListener(new SmsDialogCancelListener(this));
		countdownTimer = new SmsCountdownTimer();
		// The timer is bound before the first SMS is sent, so showSentTip can start it as soon as
		// the send is confirmed.
		countdownTimer.bind(activity, getCodeButton);
		// The code is requested during construction, before show is called.
		sendSmsCode(bindMob, cardNo);
	}
	
	/**
	 * <p>
	 * 显示短信验证对话框
	 * </p>
	 */
	public void show() {
		smsDialog.show();
	}
	
	/**
	 * <p>
	 * 下发短信验证码
	 * </p>
	 * 
	 * @param mobile　手机号
	 * @param cardNo 银行卡号，取后四位
	 */
	public void sendSmsCode(String mobile, String cardNo) {
		// Only the last four card digits are sent, for example "6222021234567890" gives "7890".
		String shortCardNo = "";
		try {
			shortCardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
		} catch(Exception e) {
			shortCardNo = "";
		}
		// 发送短信
		if(paymentHandler != null) {
			paymentHandler.sendSms(mobile, shortCardNo);
		}
	}
	
	/**
	 * <p>
	 * 短信下发失败时调用，当前不做处理
	 * </p>
	 */
	public void reset() {
	}
	
	/**
	 * <p>
	 * 显示短信提示
	 * </p>
	 */
	public void showSentTip() {
		Toast.makeText(activity, "短信已经下发，请注意查看短信通知", Toast.LENGTH_LONG).show();
		// The countdown starts only here, not when the code is requested.
		countdownTimer.start();
	}
	
	/**
	 * <p>
	 * 关闭短信验证对话框
	 * </p>
	 */
	public void dismiss() {
		smsDialog.dismiss();
	}
}
