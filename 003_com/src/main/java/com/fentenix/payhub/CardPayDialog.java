package com.fentenix.payhub;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.core.PayConfig;
import com.fentenix.dialog.BaseDialog;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayChannel;

/**
 * The pay hub's card page for the pay types it hands over as message 5: prepaid phone card (2:
 * 移动卡, 联通卡, 电信卡, sent as their index) and game card (8: the config's game cards,
 * "gaoyang_cardtype_i" = "type:code:name"). The card's denomination is the amount to pay. Its
 * confirm button hands the card's number, password, type and denomination to PluginLauncher, whose
 * result ends the pay as the hub's other pay types do.
 */
final class CardPayDialog extends BaseDialog {

	private final Activity activity;
	private final PayProcess process;
	private final PayChannel channel;
	private final FeeInfo feeInfo;
	private final RadioGroup cardTypes;
	private final EditText cardNumber;
	private final EditText cardPassword;

	CardPayDialog(Activity activity, PayProcess process, PayChannel channel) {
		super(activity);
		this.activity = activity;
		this.process = process;
		this.channel = channel;
		this.feeInfo = PayConfig.getInstance().responseConfig.getFeeInfos().get(0);
		DrawableLoader.getInstance(activity);
		titleView.setText(channel.payAccountDesc);

		TextView tip = new TextView(activity);
		tip.setText(PayChannel.cardDescriptions.get(channel.payAccount) + "\n" + DrawableLoader.getString("pay_szf_new_deno_label")
				+ FormatUtils.formatAmount(PaymentManager.computeAmount(channel, feeInfo), "元"));
		contentLayout.addView(tip);

		cardTypes = new RadioGroup(activity);
		if (channel.payAccount == 8) {
			PayPreferences config = new PayPreferences(activity);
			int count = Integer.parseInt(config.getString("gaoyang_cardnum", "0"));
			for (int i = 1; i <= count; i++) {
				String[] card = config.getString("gaoyang_cardtype_" + i, "").split(":");
				if (card.length == 3) {
					addCardType(card[2], card[0]);
				}
			}
		} else {
			for (int i = 0; i < String_List.pay_shenzhoufu_charge_card_title.length; i++) {
				addCardType(String_List.pay_shenzhoufu_charge_card_title[i], String.valueOf(i));
			}
		}
		contentLayout.addView(cardTypes);

		cardNumber = new EditText(activity);
		cardNumber.setHint(DrawableLoader.getString("pay_pleast_input_id"));
		contentLayout.addView(cardNumber);
		cardPassword = new EditText(activity);
		cardPassword.setHint(DrawableLoader.getString("pay_pleast_input_pwd"));
		cardPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		contentLayout.addView(cardPassword);

		setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void addCardType(String name, String type) {
		RadioButton button = new RadioButton(activity);
		button.setText(name);
		button.setTag(type);
		cardTypes.addView(button);
		if (cardTypes.getChildCount() == 1) {
			cardTypes.check(button.getId());
		}
	}

	/** The card's number and password must be given; then PluginLauncher pays with the card. */
	private void pay() {
		String number = cardNumber.getText().toString().trim();
		String password = cardPassword.getText().toString().trim();
		View type = cardTypes.findViewById(cardTypes.getCheckedRadioButtonId());
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(password)) {
			Toast.makeText(activity, DrawableLoader.getString(TextUtils.isEmpty(number) ? "pay_pleast_input_id" : "pay_pleast_input_pwd"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		PluginLauncher.launch(activity, channel.payAccount, feeInfo, channel, new PayResultListener() {
			@Override
			public void onPayResult(int resultCode, String transactionId, int payType) {
				if (resultCode == 10032) {
					return;
				}
				dismiss();
				if (resultCode == 1001) {
					new PayPreferences(activity).setInt("last_pety_type_key", channel.payAccount);
					process.onPaySuccess();
				} else if (resultCode == 1004) {
					process.onPayPending();
				} else if (resultCode == 1003) {
					process.onPayFail();
				} else {
					process.onPayError();
				}
			}
		}, number, password, type == null ? "" : (String) type.getTag(), String.valueOf(PaymentManager.computeAmount(channel, feeInfo)));
	}
}
