/*
 * Keeps the payment state that lives in the static fields of PayConfig, plus its own payResult
 * flag. init returns every field it lists to a known starting value, getPayResult reads the stored
 * result message, and setPayResult clears that message. Because all of this state is static, it is
 * shared by the whole process. A payment that starts without calling init therefore sees whatever
 * the previous order, card or screen left behind.
 */
package com.unionpay.upomp.bypay.util;

import com.unionpay.upomp.bypay.other.PayConfig;

public class UPOMP {

	/**
	 * Static flag kept beside PayConfig; within this class only init writes it, always setting it
	 * to false.
	 */
	public static boolean payResult = false;
	
	/**
	 * Turns an empty message into null, so callers only need a null check. For example, after
	 * setPayResult or init the message is "" and this returns null.
	 */
	public static String getPayResult() {
		if (PayConfig.payResultMsg.equals(""))
			return null;

		return PayConfig.payResultMsg;
	}

	/**
	 * Clears the message; after this, getPayResult returns null until something stores a new
	 * message.
	 */
	public static void setPayResult() {
        PayConfig.payResultMsg = "";
	}

	/**
	 * Resets each listed PayConfig field: strings become empty, counters and modes become 0, the
	 * two codes become -1, flags become false, and held objects become null. A few strings get
	 * fixed non-empty defaults.
	 */
	public static void init() {
		PayConfig.enabled = true;
		PayConfig.debug = false;
		// requestCode and resultCode start at -1 rather than the 0 used by status and mode, so
		// their starting value stays distinct from zero.
		PayConfig.requestCode = -1;
		PayConfig.resultCode = -1;
		PayConfig.orderId = "";
		PayConfig.payStatus = 0;
		PayConfig.payMode = 0;
		PayConfig.checkNetwork = false;
		PayConfig.sessionId = "";
		PayConfig.merchantId = "";
		PayConfig.configName = "config";
		payResult = false;
        PayConfig.payResultMsg = "";
        PayConfig.merchantName = "";
        PayConfig.orderNo = "";
        PayConfig.orderAmount = "";
        PayConfig.orderTime = "";
        PayConfig.orderDesc = "";
        PayConfig.notifyUrl = "";
        PayConfig.returnUrl = "";
        PayConfig.signature = "";
        PayConfig.appId = "";
        PayConfig.extraData = "";
        PayConfig.sdkVersion = "1.0.0";
        PayConfig.sandbox = false;
        PayConfig.serverUrl = "";
        PayConfig.traceNo = "";
        PayConfig.batchNo = "";
        PayConfig.transDate = "";
        PayConfig.transTime = "";
        PayConfig.channel = "";
        PayConfig.bankCode = "";
        PayConfig.retryCount = 0;
        PayConfig.showProgress = false;
        PayConfig.payType = "1";
        PayConfig.transType = "2";
        PayConfig.reserved1 = "";
        PayConfig.reserved2 = "";
        PayConfig.productType = "3";
        // Card, identity and contact fields are emptied here, so details from an earlier payment
        // do not stay in static memory for the next one.
        PayConfig.cardNo = "";
        PayConfig.cardHolder = "";
        PayConfig.cardType = "";
        PayConfig.cardExpire = "";
        PayConfig.cardCvv = "";
        PayConfig.idNo = "";
        PayConfig.phone = "";
        PayConfig.email = "";
        PayConfig.address = "";
        PayConfig.city = "";
        PayConfig.province = "";
        PayConfig.zipCode = "";
        PayConfig.country = "";
        PayConfig.language = "";
        PayConfig.tokenId = "";
        PayConfig.tokenSecret = "";
        PayConfig.payerName = "";
        PayConfig.payerId = "";
        PayConfig.payerIp = "";
        PayConfig.payerMac = "";
        PayConfig.payerImei = "";
        PayConfig.payerImsi = "";
        PayConfig.payerOs = "";
        PayConfig.payerModel = "";
        PayConfig.networkType = 0;
        PayConfig.deviceId = "";
        PayConfig.uiMode = "1";
        PayConfig.bizType = "1";
        PayConfig.remark = "";
        PayConfig.encType = "1";
        PayConfig.encKey = "";
        PayConfig.signKey = "";
        PayConfig.isTest = false;
        PayConfig.cardSource = "1";
        PayConfig.bankName = "";
        PayConfig.bankBranch = "";
        PayConfig.accountName = "";
        PayConfig.accountNo = "";
        PayConfig.accountType = "";
        PayConfig.remarkExt = "";
        PayConfig.extInfo = "";
        PayConfig.timeoutSec = 0;
        PayConfig.maxRetry = 0;
        // lastError starts at -1 while lastStatus starts at 0, the same split used for requestCode
        // and payStatus above.
        PayConfig.lastError = -1;
        PayConfig.lastStatus = 0;
        PayConfig.isCancelled = false;
        PayConfig.logLevel = 1;
        // Nulling these static references drops the previous payment's activity, context, views,
        // dialogs and engine, so they are not kept reachable from here.
        PayConfig.callback = null;
        PayConfig.handler = null;
        PayConfig.listener = null;
        PayConfig.receiver = null;
        PayConfig.dialog = null;
        PayConfig.progressDialog = null;
        PayConfig.resultPage = null;
        PayConfig.pageStack = null;
        PayConfig.webView = null;
        PayConfig.activity = null;
        PayConfig.context = null;
        PayConfig.spareA = "";
        PayConfig.spareB = "";
        PayConfig.payEngine = null;
        PayConfig.payPage = null;
	}
}
