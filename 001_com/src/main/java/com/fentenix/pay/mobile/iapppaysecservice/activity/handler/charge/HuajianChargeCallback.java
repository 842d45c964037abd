/*
 * Subclass of the Huajian payment plugin whose onQueryResult hook turns a finished charge into a
 * status query. It reads payAccount from the owner's chargeType. For values 4 and 5 it builds an
 * SmsReceiptChecker from a stored failure-message text and sender address. It then hands the order
 * id, the checker and that type to ChargeStatusQuery, and resets the page stack when the query
 * completes.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.activity.QueryCallback;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayPlugin;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**华剑充值完成回调，充值完成后查询充值结果
 *
 */
final class HuajianChargeCallback extends HuajianPayPlugin {
	final PayButtonClick outer;
	HuajianChargeCallback(PayButtonClick click, PayHub activity, int chargeType, int amount) {
		// Only the activity, charge type and amount go to the plugin; the other three arguments
		// are null.
		super(activity, null, null, chargeType, amount, null);

		this.outer = click;
	}

	@Override
	public final void onQueryResult(String orderId, String result) {
		Logger.info("UserChargeHelper", "loadPhoneCharge()", //$NON-NLS-1$ //$NON-NLS-2$
				"huajian charge finish and start query chargeResult"); //$NON-NLS-1$
		// Stays null for any payAccount other than 4 or 5, so the query then runs without an SMS
		// receipt check.
		SmsReceiptChecker failure = null;
		Logger.debug(new StringBuilder("charge type: ") //$NON-NLS-1$
				.append(outer.owner.chargeType.payAccount).toString());
		if(4 == outer.owner.chargeType.payAccount) {
			TitledPageHandler handler;
			// Missing preferences default to empty strings, so the checker is still created, with
			// empty text and address.
			String failMsg = (handler = outer.owner).page.activity2.prefs.getString("huajian_unicom_fail_msg", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String failAddr = handler.page.activity2.prefs.getString("huajian_unicom_fail_addr", ""); //$NON-NLS-1$ //$NON-NLS-2$
			failure = new SmsReceiptChecker(handler.page.activity2.activity, failMsg, failAddr);
		}
		if(5 == outer.owner.chargeType.payAccount) {
			TitledPageHandler handler;
			String failMsg = (handler = outer.owner).page.activity2.prefs.getString("huajian_telecom_fail_msg", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String failAddr = handler.page.activity2.prefs.getString("huajian_telecom_fail_addr", ""); //$NON-NLS-1$ //$NON-NLS-2$
			failure = new SmsReceiptChecker(handler.page.activity2.activity, failMsg, failAddr);
		}
		(new ChargeStatusQuery(outer.owner.page.activity2))
				.startCharging(outer.owner.chargeType.payAccount, orderId, failure,
						new QueryCallback() {
							final HuajianChargeCallback outer;
							{
								outer = HuajianChargeCallback.this;
							}
							public final void onComplete() {
								outer.outer.owner.page.resetStack();
							}
						});
	}
}
