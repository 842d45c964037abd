/*
 * Shows a non-cancelable dialog where the user types an SMS verification code for a card payment,
 * and asks the PaymentHandler to send that code as soon as the dialog is built. The pay button
 * passes a non-empty code to SmsCodeListener.onSubmit, and a back press goes to
 * SmsCodeListener.onCancel. onSmsSent starts a 60-second ButtonCountDownTimer that disables the
 * resend button, while onSendFailed only logs.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.util.ResourceHelper;
import com.fentenix.fastpay.log.Logger;
import com.zenbevio.pay.sdk.PaymentHandler;

public final class SmsConfirmDialog {
	private Activity activity;
	private View dialogView;
	private EditText smsCodeInput;
	private TextView amountView;
	private TextView tipView;
	private Button getSmsCodeButton;
	private Button payButton;
	private SmsCodeListener listener;
	private ButtonCountDownTimer countDownTimer;
	private String phoneNumber;
	private PaymentHandler paymentHandler;
	private int productId;
	private String cardNumber;
	private FullWidthDialog dialog;

	public SmsConfirmDialog(Activity activity, int productId, String phoneNumber, String cardNumber,
			PaymentHandler paymentHandler, SmsCodeListener listener) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.cardNumber = cardNumber;
		this.listener = listener;

		this.dialog = new FullWidthDialog(activity);
		// Back still reaches the listener, because FullWidthDialog.onBackPressed checks its cancel
		// listener before any default handling.
		this.dialog.setCancelable(false);

		this.paymentHandler = paymentHandler;
		this.productId = productId;

		this.dialogView = LayoutInflater.from(activity).inflate(
				ResourceHelper.getLayout(activity, "fentenix_oneclickpay_layout_smscode_dialog"), null);

		// requestWindowFeature must come before setContentView; Android throws if the order is
		// reversed.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setContentView(dialogView);

		this.tipView = (TextView) this.dialogView.findViewById(ResourceHelper.getId(this.activity, "sendsmsTip"));
		this.amountView = (TextView) this.dialogView.findViewById(ResourceHelper.getId(this.activity, "payAmount"));
		this.smsCodeInput = (EditText) this.dialogView.findViewById(ResourceHelper.getId(this.activity, "smsCode"));
		this.getSmsCodeButton = (Button) this.dialogView.findViewById(ResourceHelper.getId(this.activity, "getSmsCodeButton"));
		this.payButton = (Button) this.dialogView.findViewById(ResourceHelper.getId(this.activity, "payButton"));
		// The phone number is inserted into the format string resource to build the tip text.
		String formatedTipText = String.format(ResourceHelper.getString(this.activity, "fentenix_sms_tip"), this.phoneNumber);

		tipView.setText(formatedTipText);

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String code = SmsConfirmDialog.this.smsCodeInput.getText().toString();
				// Empty input shows a toast and moves focus back to the field without calling the
				// listener.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(SmsConfirmDialog.this.activity, "请输入验证码", Toast.LENGTH_LONG).show();
					SmsConfirmDialog.this.smsCodeInput.requestFocus();
					return;
				}
				SmsConfirmDialog.this.listener.onSubmit(code);
			}
		});
		this.getSmsCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSms(SmsConfirmDialog.this.phoneNumber, SmsConfirmDialog.this.cardNumber);
			}
		});
		this.dialog.setCancelListener(new com.fentenix.fastpay.ui.FullWidthDialog.CancelListener() {
			@Override
			public void onCancel() {
				SmsConfirmDialog.this.listener.onCancel();
			}
		});

		this.countDownTimer = new ButtonCountDownTimer();
		// Binding captures the button's current text, color and background as the state to restore
		// when the countdown ends.
		this.countDownTimer.bind(activity, this.getSmsCodeButton);

		// The first code is requested right away in the constructor, before show is called.
		this.sendSms(phoneNumber, cardNumber);
	}

	public final void show() {
		this.dialog.show();
	}

	public final void dismiss() {
		this.dialog.dismiss();
	}

	public static interface SmsCodeListener {
		public void onSubmit(String code);

		public void onCancel();
	}

	public final void sendSms(String mobile, String cardNumber) {
		String cardNo = "";
		try {
			// Only the last four digits are sent: "6222020012345678" gives "5678". A null number,
			// or one shorter than four characters, throws here; the catch then sends an empty
			// string instead.
			cardNo = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
		} catch (Exception e) {
			cardNo = "";
		}
		// With no handler, the send request is skipped without any notice.
		if (this.paymentHandler != null) {
			this.paymentHandler.sendSms(mobile, cardNo);
		}

	}

	public final void onSendFailed() {
		Logger.debug("SmsConfirmDialog", "短信验证码下发失败");

		SmsCodeListener smsCodeListener = this.listener;
	}

	/**
	 * The timer starts here rather than on click, so the resend button stays enabled until a send
	 * is confirmed.
	 */
	public final void onSmsSent() {
		Toast.makeText(this.activity, "短信已经下发，请注意查看短信通知", Toast.LENGTH_LONG).show();

		// 开启倒数计时器
		this.countDownTimer.start();
	}

}
