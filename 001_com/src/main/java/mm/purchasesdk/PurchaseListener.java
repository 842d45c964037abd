/*
 * Callbacks for the purchase flow: init, billing, unsubscribe and query results arrive as int
 * codes, billing and query ones with a raw HashMap; two no-argument hooks surround an apply step.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface PurchaseListener {
	public abstract void onInitFinish(int initResult);

	public abstract void onBillingFinish(int billingResult,
			HashMap billingInfoMap);

	public abstract void onUnsubscribeFinish(int unSubscribeResult);

	public abstract void onQueryFinish(int queryResult, HashMap queryInfoMap);

	public abstract void onBeforeApply();

	public abstract void onAfterApply();
}
