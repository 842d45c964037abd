/*
 * Game-card payment input handler. It loads the user's saved cards and the allowed denominations
 * from preferences and resources for the base class. On submit, it fills the AccountRequest with
 * the card details and sends it. When the server replies, it records the chosen denomination and
 * the discount, then starts a result query.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.gamecard;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.PayInputHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 网游点卡类支付转接器
 */
public final class GameCardPayHandler extends PayInputHandler {
	private AccountRequest request;
	/**
	 * Set in the payment callback to request.payAmount minus request.amount.
	 */
	int discount = 0;
	public GameCardPayHandler(PageNavigator activity, String fastPayAmount,
			final PayType payType, AccountRequest request, View content) {
		super(activity, fastPayAmount, payType, request.amount, content);
		this.request = request;
		// Event 1701 is logged each time the handler is created.
		EventManager.getInstance(this.page.activity2.activity).saveEvent(1701);
	}

	@Override
	protected final void loadSavedCards() {
		String field_num = "dianka_num";
		String field_content = "dianka_";
		// dianka_num holds the number of saved cards. Each dianka_<i> holds "number#password", and
		// empty entries are skipped.
		int num = Integer.parseInt(this.page.activity2.prefs.getString(field_num, "0"));
		this.cardCount = num;

		if (num > 0) {
			for (int i = 0; i < num; i++) {
				String card = this.page.activity2.prefs.getString(field_content + i, "");
				if (!TextUtils.isEmpty(card)) {
					// Expects exactly one '#'. detail[1] is the password part.
					String[] detail = card.split("#");
					String number = detail[0];
					String pwd = detail[1];
					this.cardNumbers.add(number);
					this.cardPasswords.add(pwd);
				}
			}
		}

		// Called last, after cardNumbers and cardPasswords are filled, so the base class sees the
		// loaded cards.
		super.loadSavedCards();
	}

	/** 获取面额并记录 */
	@Override
	protected final void loadDenominations() {
		ResourceLoader.getInstance(this.page.activity2.activity);
		String[] stringArray = ResourceLoader.getStringArray("pay_gamecard_deno");
		// The string and int arrays are read as parallel lists: entry i of one matches entry i of
		// the other.
		int[] int_array = String_List.pay_gamecard_deno_int;
		for (int i = 0; i < stringArray.length; i++) {
			// 当配置金额充足
			if (int_array[i] >= request.amount) {
				this.denominations.add(stringArray[i]);
			}
		}
	}

	/** 提交支付到服务器: 使用手机年游点卡 */
	@Override
	protected final void submitPayment(final String diankaId, 
			String diankaPwd, final String diankaAmount, String cardmoney) {
		// 设置参数
		request.cardNumber = diankaId;
		String realKey = OpenIdManager.getInstance().getRANDOM_KEY();
		// The password is sent DES-encrypted with the OpenIdManager random key, never in plain
		// text.
		request.cardPassword = DesProxy.desEncrypt(diankaPwd, realKey);
		// Entered values are scaled by 100, so "50" becomes 5000 for both cardAmount and
		// payAmount.
		request.cardAmount = Integer.parseInt(diankaAmount) * 100;
		request.payAmount = Integer.parseInt(cardmoney) * 100;
		// Reuses any pending order id left by an earlier attempt.
		request.orderId = PayResultQuerier.pendingOrderId;

		// 调用支付接口
		PayRequester pay = new PayRequester();
		pay.payCard(page.activity2, request, new PayCallback() {

			public void onResult(Object t) {
				ChargeResult response = (ChargeResult) t;
				Logger.log("GameCardPayHandler", "diankaPay()",
						"yeepay GameCard pay finish and start query PayResult");
				// 充值面额
				page.activity2.fastPayType = diankaAmount;
				// 优惠金额
				discount = request.payAmount - request.amount;
				// 查询支付结果
				PayResultQuerier querier = new PayResultQuerier(
						page.activity2);
				// Type 8 is passed to the result query together with the server's order id.
				querier.queryPayResult2(8,
						response.orderId, null);
			}
		});
	}
}
