/*
 * Issues two requests through AsyncHttpClient. loadProtocol fetches the protocol text behind a
 * loading dialog for ProtocolRequestCallback, and sendNotify fetches a bank-specific and a default
 * notice for NotifyRequestCallback. The callbacks read notifyKey, defaultNotifyKey and retryCount
 * from this object and use isPageShowing to drop replies for pages no longer on screen.
 */
package com.dallanex.quickpay;

public final class ProtocolManager {

	DallanexActivity activity;

	String notifyKey;

	static int MAX_RETRY = 3;

	String defaultNotifyKey;

	int retryCount = 0;

	public final void loadProtocol() {
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.showMessage("正在加载协议...");

		String urlString4Recharge = "http://m.payhost.example:8080/wirelessbusi/commenurl";
		String[][] param = { { "P400001_protocol", "1" } };
		RequestParams2 params4Recharge = new RequestParams2("900001", 3, param, activity);
		AsyncHttpClient.getInstance(activity).sendRequest(activity, urlString4Recharge, params4Recharge, new ResponseHandler(new ProtocolRequestCallback(this, dialog)));

	}

	public final void sendNotify(BankHeaderView bankHeaderView, String bankCode, String bankName) {
		this.defaultNotifyKey = "P400001_notify_default";
		String shortBankName = this.activity.shortBankName;
		// The key joins the order's valid date, the short bank name and the bank code;
		// NotifyRequestCallback reads it back to pick the matching entry from the reply.
		this.notifyKey = "P400001_notify_" + this.activity.orderInfo.getValidDate() + "_" + shortBankName + "_" + bankCode;

		String urlString4Recharge = "http://m.payhost.example:8080/wirelessbusi/commenurl";
		String[][] param = { {this.defaultNotifyKey, "1" }, { this.notifyKey, "1" } };
		RequestParams2 params4Recharge = new RequestParams2("900001", 3, param, activity);
		AsyncHttpClient.getInstance(activity).sendRequest(activity, urlString4Recharge, params4Recharge, new ResponseHandler(new NotifyRequestCallback(this, bankHeaderView, bankCode, bankName)));
	}

	public ProtocolManager(DallanexActivity activity2) {
		this.activity = activity2;
	}

	// True while the activity is alive and its current content view still holds the page root (id 3294599).
	boolean isPageShowing() {
		if (this.activity.isFinishing()) {
			return false;
		}
		if (this.activity.getCurrentView().getTopView().findViewById(3294599) == null) {
			return false;
		}
		return true;
	}
}
