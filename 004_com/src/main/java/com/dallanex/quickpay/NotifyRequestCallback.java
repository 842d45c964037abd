/*
 * Handles the reply to ProtocolManager.sendNotify and fills the bank header's prompt text. A
 * "0000" reply prefers the bank-specific text with #bankName# replaced, falling back to the
 * default text with #merName# replaced. An unparsable or unsuccessful reply, or a status change,
 * calls retry, which resends through the manager until its shared retryCount passes MAX_RETRY.
 */
package com.dallanex.quickpay;

import android.text.TextUtils;

import com.dallanex.quickpay.util.ResponseParser;

import java.util.Map;

final class NotifyRequestCallback implements ResultListener {

	final ProtocolManager manager;

	final BankHeaderView page;

	final String bankCode;

	final String bankName;

	NotifyRequestCallback(ProtocolManager protocolManager, BankHeaderView bankHeaderView,
			String bankCode, String bankName) {
		this.manager = protocolManager;
		this.page = bankHeaderView;
		this.bankCode = bankCode;
		this.bankName = bankName;
	}

	@Override
	public final void onResult(int status, Object data) {
		// Replies that arrive after the activity finishes or the page is gone are dropped without
		// retrying.
		if (!manager.activity.isFinishing() && manager.isPageShowing()) {
			Map map;
			if ((map = ResponseParser.parseResponse(((String) data).replaceAll("\n", "   "))) == null) {
				this.retry(this.page, this.bankCode, this.bankName);
				return;
			}

			String retCode = (String) map.get("retCode");
			map.get("retMsg");
			if ("0000".equals(retCode)) {
				String notifyText = (String) map.get(this.manager.notifyKey);
				String defaultText = (String) map.get(this.manager.defaultNotifyKey);
				if (TextUtils.isEmpty(notifyText)) {
					notifyText = "";
				}

				if (TextUtils.isEmpty(defaultText)) {
					defaultText = "";
				}

				if (this.manager.isPageShowing()) {
					if (!TextUtils.isEmpty(notifyText)) {
						this.page.setPromptText(notifyText.replace("#bankName#", this.bankName));
						return;
					}

					this.page.setPromptText(defaultText.replace("#merName#", this.manager.activity.orderInfo.getIdentityCode()));
				}
				return;
			}
			this.retry(this.page, this.bankCode, this.bankName);
		}
	}

	@Override
	public final void onStatusChanged(int status) {
		if (!manager.activity.isFinishing()) {
			this.retry(this.page, this.bankCode, this.bankName);
		}

	}

	private void retry(BankHeaderView bankHeaderView, String bankCode, String bankName) {
		if (!this.manager.isPageShowing()) {
			return;
		}
		// retryCount lives on the manager and is not reset in these classes, so with MAX_RETRY 3
		// the counts 1, 2 and 3 resend and count 4 stops, giving at most three resends.
		this.manager.retryCount++;
		if (this.manager.retryCount > ProtocolManager.MAX_RETRY) {
			return;
		}

		this.manager.sendNotify(bankHeaderView, bankCode, bankName);
	}
}
