/*
 * Handles the pricing response. On failure it logs an event and shows a non-cancelable error
 * dialog. On success it stores the ChargeResult2 on the hub, adjusts its pay types and saves the
 * decrypted RespKey and ModKey. An empty pay token then records the cache fields and either
 * finishes the hub or shows dialog 1001; otherwise the fee cache entry is cleared and the page
 * view is shown.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.openid.AccountAmountBean;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeResult2;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.LoadingDialogBase;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RemotePricingCallback extends LoadingDialogBase {
	/**
	 * Only its length matters: a non-empty array makes a successful pricing also load the balance
	 * from the pay types.
	 */
	final boolean[] pendingFlags;
	final PayHub payActivity;
	final boolean autoPay;
	/**
	 * Key used to decrypt RespKey and ModKey; the one-key info uses OpenIdManager's random key
	 * instead.
	 */
	final String desKey;

	RemotePricingCallback(PayHub paramPayActivity,
			Activity paramActivity, String paramString1, String paramString2,
			boolean[] pendingFlags, boolean autoPay) {
		super(paramActivity, paramString1);
		this.payActivity = paramPayActivity;
		this.desKey = paramString2;
		this.pendingFlags = pendingFlags;
		this.autoPay = autoPay;
	}

	@Override
	public final void onResponse(BaseResponse paramO) {
		super.onResponse(paramO);
		if ((paramO == null) || (paramO.getCode() != 0)) {
			Logger.info("批价失败 ");
			String str="error";
			if (paramO != null) {
				// The event tag carries the code, e.g. code 5 gives "pricing#5", and a null
				// response gives "pricing#error".
				str="" + paramO.getCode();
			}
			EventManager.getInstance(this.payActivity.activity).saveEvent(1103,
					"pricing#"+str);
			String message = (paramO == null) ? null : paramO.errorMessage;
			// An empty server message falls back to the network error string, which is also
			// written back to the response when there is one.
			if (TextUtils.isEmpty(message)) {
				message = ResourceLoader.getInstance(
						this.payActivity.activity).getString(
						"pay_network_unconnent", new Object[0]);
				if (paramO != null)
					paramO.errorMessage = message;
			}
			new SureDialog(this.payActivity.activity)
					.setMessage(message).setNotCancelable()
					.setSureListener(new PricingFailListener(this)).show();
			return;
		}
		PayResultQuerier.pendingOrderId = "";
		this.payActivity.errorMessage = "";
		Logger.info("批价成功 ");
		Logger.debug("PayActivity", "remotePricing()", "pricing SUCCESS");

		this.payActivity.payInfo = (ChargeResult2) paramO;
		ArrayList localArrayList = null;
		Object localObject1;
		if (this.payActivity.payInfo.getPayTypes() != null) {

			// The pay types are copied into a new list that priceItems shares and that is set back
			// on payInfo after the loop.
			localArrayList = new ArrayList(
					this.payActivity.payInfo.getPayTypes());
			this.payActivity.priceItems = localArrayList;
			for (Iterator localIterator = localArrayList.iterator(); localIterator
					.hasNext();) {
				if (((PayType) (localObject1 = localIterator.next()))
						.getPayAccount() == 15) {
					String str = "";
					// For pay account 15, quick pay is enabled only when the info is present; the
					// info is then replaced by its decrypted form, or by an empty string.
					if (TextUtils.isEmpty(((PayType) localObject1).payAccountInfo)) {
						Logger.info("========一键支付绑卡信息为空！");

					} else {
						this.payActivity.quickPayEnabled = true;
						Logger.info("========一键支付接受加密字符串：========="
								+ ((PayType) localObject1).payAccountInfo);
						Logger.info("========一键支付解密密钥=========");
						str = DesProxy.desDecrypt(
								((PayType) localObject1).payAccountInfo,
								OpenIdManager.getInstance().getRANDOM_KEY());
						Logger.info("========一键支付解密字符串：=========");
					}
					((PayType) localObject1).payAccountInfo = str;

				} else if (((PayType) localObject1).getPayAccount() == 7) {
					// 更新用户余额
					List alST = PayHub.getAccountList(payActivity);
					// For pay account 7, the amount becomes the balance of the last
					// AccountAmountBean, of the hub and of PreGettingDataTask; a null or empty
					// list skips all three.
					if (alST != null && !alST.isEmpty()) {
						AccountAmountBean sbb = (AccountAmountBean) alST
								.get(alST.size() - 1);
						sbb.setBlance(((PayType) localObject1).amount);
						payActivity.setBalance(((PayType) localObject1).amount);
						PreGettingDataTask.setAccount(((PayType) localObject1).amount);
					}
				}
			}
			this.payActivity.payInfo.setPayTypes(localArrayList);
		}
		String str = this.payActivity.payInfo.getPayToken();
		localObject1 = this.payActivity.payInfo.getRespKey();
		String str4 = this.payActivity.payInfo.getModKey();
		// Each key is decrypted with desKey and written to tmpKeyPrefs only when present, so an
		// empty value leaves that entry untouched.
		if (!TextUtils.isEmpty((String) localObject1)) {
			String str5 = DesProxy.desDecrypt((String) localObject1,
					this.desKey);
			this.payActivity.tmpKeyPrefs.setString("AppRespKey", str5);
		}
		String str6;
		if (!TextUtils.isEmpty(str4)) {
			str6 = DesProxy.desDecrypt(str4, this.desKey);
			this.payActivity.tmpKeyPrefs.setString("AppModKey", str6);
		}

		if ((str == null) || ("".equals(str))) {
			Logger.info("不需要支付 ");
			Logger.debug("PayActivity", "remotePricing()",
					"prcing success and No Pay");

			// The fee cache key is accountKey|appId|waresId, e.g. "u1|100|7".
			str6 = this.payActivity.accountKey + "|" + this.payActivity.appId
					+ "|" + this.payActivity.waresId;
			Object localObject3;

			this.payActivity.cacheStatus = this.payActivity.payInfo
					.getCacheStatus();
			// The hub's cacheCount is one more than the server count, while the stored string
			// keeps the server count: status 1, count 2 and time 30 give cacheCount 3 and
			// "1|2|30|0|" followed by the hour timestamp.
			this.payActivity.cacheCount = (1 + this.payActivity.payInfo
					.getCacheCount());
			this.payActivity.cacheTime = this.payActivity.payInfo
					.getCacheTime();
			localObject3 = this.payActivity.payInfo.getCacheStatus() + "|"
					+ this.payActivity.payInfo.getCacheCount() + "|"
					+ this.payActivity.payInfo.getCacheTime() + "|0|"
					+ FormatUtils.getHourTimestamp();
			this.payActivity.checkLocalPricingPolicy();
			this.payActivity.feePrefs.setString(str6,
					(String) localObject3);
			// If the "tip" preference is not set, dialog 1001 is shown instead of finishing with
			// result 1001.
			if (!this.payActivity.prefs.getBoolean("tip")) {
				this.payActivity.activity.showDialog(1001);
				return;
			}
			this.payActivity.finishWithResult(1001);
			return;
		}
		if (localArrayList != null)
			PreGettingDataTask.getInstance().saveAllFee(localArrayList,
					this.payActivity.activity);
		String str7 = this.payActivity.accountKey + "|"
				+ this.payActivity.appId + "|" + this.payActivity.waresId;
		// A pricing that needs payment clears the fee cache entry for the same key.
		this.payActivity.feePrefs.remove(str7);
		// The first-launch flag is cleared and event 1201 is saved with acid.
		if (this.payActivity.firstLaunch) {
			PayHub.clearFirstLaunch(payActivity);
			EventManager.getInstance(this.payActivity.activity).saveEvent(1201,
					this.payActivity.acid);
		}
		if ((this.pendingFlags != null) && (this.pendingFlags.length > 0))
			PayHub.loadBalanceFromPayTypes(this.payActivity);
		this.payActivity.showPageView();
	}
}
