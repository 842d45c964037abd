/*
 * Game card top-up page: it builds the card-type list from preferences, lets the user pick a type
 * in a single-choice dialog, and binds three length-limited inputs for amount, card number and
 * password. On pay it validates the input, builds an AccountRequest whose card, order and pay
 * amounts all equal the entered yuan times 100, and sends it through PayRequester.payCard. The
 * result goes to a DiankaChargeCallback wrapping a ProxyPayCallback that hands back this page's
 * navigator. Event codes are recorded when the page is created and on every pay tap.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.openid.OpenIdSTask;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;

/**
 * 游戏点卡充值：卡类型为配置中的点卡（gaoyang_cardnum、gaoyang_cardtype_i：类型:代码:名称），
 * 面额（元）、卡号与卡密手动输入，提交点卡订单后查询充值结果。
 */
public final class GameCardChargeHandler extends TitledPageHandler {

	/**
	 * Type names and codes share indexes; cardType is the index of the chosen pair.
	 */
	ArrayList cardTypeNames = new ArrayList();
	ArrayList cardCodes = new ArrayList();
	int cardType = 0;
	EditText denoInput;
	EditText cardNumInput;
	EditText cardPwdInput;

	public GameCardChargeHandler(PageNavigator page, String title, View view) {
		super(page, title, view);
		// Recorded once for each page construction, before any content is bound.
		EventManager.getInstance(page.activity2.activity).saveEvent(1601);
	}

	@Override
	protected void onContentReady(View view) {
		// A non-numeric count throws NumberFormatException; the default "0" adds no types.
		int count = Integer.parseInt(page.activity2.prefs.getString("gaoyang_cardnum", "0"));
		// Entries are numbered from 1 to count inclusive, and empty ones are skipped, so list
		// positions can differ from config numbers: with count 3 and entry 2 empty, index 1 refers
		// to entry 3.
		for (int i = 1; i <= count; i++) {
			String entry = page.activity2.prefs.getString("gaoyang_cardtype_" + i, "");
			if (!TextUtils.isEmpty(entry)) {
				// Each non-empty entry needs at least three colon-separated parts: part 1 is the
				// code sent to the server, part 2 the displayed name.
				cardCodes.add(entry.split(":")[1]);
				cardTypeNames.add(entry.split(":")[2]);
			}
		}
		final String[] names = (String[]) cardTypeNames.toArray(new String[0]);
		View typeRow = view.findViewById(ResUtils.getId("card_type"));
		((TextView) typeRow.findViewById(ResUtils.getId("tv"))).setText(ResUtils.getString("pay_szf_card_style_label"));
		final TextView typeText = (TextView) typeRow.findViewById(android.R.id.text1);
		typeText.setText(names[0]);
		typeRow.findViewById(ResUtils.getId("spr")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog preselects the current index; choosing an item closes it and updates
				// both the stored index and the label.
				new AlertDialog.Builder(page.activity2.activity).setSingleChoiceItems(names, cardType,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								cardType = which;
								typeText.setText(names[which]);
							}
						}).show();
			}
		});
		denoInput = bindInput(view, "gamecard_card_deno", "pay_szf_new_deno_label", "pay_dianka_deno_hint");
		cardNumInput = bindInput(view, "card_num", "pay_szf_card_input_label", "pay_dianka_text_hint");
		cardPwdInput = bindInput(view, "card_pwd", "pay_szf_pwd_input_label", "pay_dianka_text_hint");
		((TextView) view.findViewById(ResUtils.getId("warn"))).setText(Html.fromHtml(FormatUtils.highlight("温馨提示: ")
				+ ResUtils.getText("pay_card_warn")));
		TextView payButton = (TextView) view.findViewById(ResUtils.getId("pay_btn"));
		payButton.setText(ResourceLoader.getInstance(page.activity2.activity).getString("pay_charge_btn_text",
				ResUtils.getText("pay_v_name")));
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged on every tap, including taps that later fail validation.
				EventManager.getInstance(page.activity2.activity).saveEvent(1602);
				// The keyboard is hidden first so it does not cover the toast or the next screen.
				ToolUtils2.hideSoftInput(page.activity2.activity);
				String deno = denoInput.getText().toString().trim();
				String cardnum = cardNumInput.getText().toString().trim();
				String cardpwd = cardPwdInput.getText().toString().trim();
				String error = null;
				// Checks run in order and only the first failure is shown: empty amount, bad
				// amount, empty number, empty password.
				if (TextUtils.isEmpty(deno)) {
					error = "pay_pleast_input_deno";
				} else if (!deno.matches("\\d{1,4}") || Integer.parseInt(deno) < 1 || Integer.parseInt(deno) > 1000) {
					error = "pay_input_correct_deno";
				} else if (TextUtils.isEmpty(cardnum)) {
					error = "pay_pleast_input_id";
				} else if (TextUtils.isEmpty(cardpwd)) {
					error = "pay_pleast_input_pwd";
				}
				if (error != null) {
					Toast.makeText(page.activity2.activity, ResUtils.getString(error), Toast.LENGTH_SHORT).show();
					return;
				}
				AccountRequest request = new AccountRequest();
				request.payType = 8;
				request.cardNo = cardnum;
				// The password is sent only after DesProxy.desEncrypt with the key taken from
				// OpenIdManager.
				request.cardPwd = DesProxy.desEncrypt(cardpwd, OpenIdManager.getInstance().getRANDOM_KEY());
				request.cardType = (String) cardCodes.get(cardType);
				// Yuan to cents, e.g. "50" becomes 5000; order and pay amounts are set to the same
				// value, so the whole card value is charged.
				request.cardAmount = Integer.parseInt(deno) * 100;
				request.amount = request.cardAmount;
				request.payAmount = request.cardAmount;
				request.userId = OpenIdSTask.userId;
				// The callback gets the page navigator through ProxyPayCallback instead of a
				// direct reference to this handler.
				new PayRequester().payCard(page.activity2, request, new DiankaChargeCallback(new ProxyPayCallback() {
					@Override
					public PageNavigator getPageNavigator() {
						return page;
					}
				}));
			}
		});
	}

	/** 卡面额、卡号或卡密一行：标签、提示与至多 32 位的输入框。 */
	private EditText bindInput(View view, String row, String label, String hint) {
		// Each row holds a "tv" label and an "et" input; the input is capped at 32 characters and
		// kept to one line.
		View rowView = view.findViewById(ResUtils.getId(row));
		((TextView) rowView.findViewById(ResUtils.getId("tv"))).setText(ResUtils.getString(label));
		EditText input = (EditText) rowView.findViewById(ResUtils.getId("et"));
		input.setHint(ResUtils.getString(hint));
		input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
		input.setSingleLine(true);
		return input;
	}
}
