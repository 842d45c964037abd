/*
 * Holds the module's payment state in the static fields of PayGlobals and offers three static
 * entry points over it: init puts every listed field back to a fixed starting value, getPayResult
 * reads the stored result message, and setPayResult clears it. All of this state is static, so
 * every caller in the process shares it, and init has to run before a new payment so that nothing
 * left over from an earlier one is read.
 */
package com.unionpay.upomp.bypay.util;

import com.unionpay.upomp.bypay.other.PayGlobals;

public class UPOMP {
	/**
	 * Set to false by init; no other code here reads or writes it.
	 */
	public static boolean payResult = false;

	/**
	 * Maps an empty message to null, so a caller can test for null to learn that no result has
	 * been stored since the last clear or init.
	 */
	public static String getPayResult() {
		return PayGlobals.payResultMessage.equals("") ? null : PayGlobals.payResultMessage;
	}

	/**
	 * Empties the message, so getPayResult returns null until a new result is stored.
	 */
	public static void setPayResult() {
		PayGlobals.payResultMessage = "";
	}

	/**
	 * Strings become empty unless they get a fixed default, and counters and flags go to zero or
	 * false. Indexes and network status go to -1, and references such as the callback, handlers,
	 * views, context and caches go to null, so objects from the earlier run are no longer held
	 * here.
	 */
	public static void init() {
		PayGlobals.isOnline = true;
		PayGlobals.isTestMode = false;
		PayGlobals.channelIndex = -1;
		PayGlobals.selectedIndex = -1;
		PayGlobals.ipAddress = "";
		PayGlobals.retryCount = 0;
		PayGlobals.timeoutSeconds = 0;
		PayGlobals.isLandscape = false;
		PayGlobals.merchantName = "";
		PayGlobals.orderId = "";
		PayGlobals.configName = "config";
		payResult = false;
		PayGlobals.payResultMessage = "";
		PayGlobals.merchantId = "";
		PayGlobals.orderNo = "";
		PayGlobals.amount = "";
		PayGlobals.currency = "";
		PayGlobals.notifyUrl = "";
		PayGlobals.returnUrl = "";
		PayGlobals.transactionId = "";
		PayGlobals.bankCode = "";
		PayGlobals.userId = "";
		PayGlobals.sessionId = "";
		PayGlobals.sdkVersion = "1.0.0";
		PayGlobals.isSandbox = false;
		PayGlobals.cardHolder = "";
		PayGlobals.cardExpiry = "";
		PayGlobals.cardCvv = "";
		PayGlobals.idNumber = "";
		PayGlobals.phoneNumber = "";
		PayGlobals.verifyCodeText = "";
		PayGlobals.remark = "";
		PayGlobals.payMode = 0;
		PayGlobals.isAutoSign = false;
		PayGlobals.tradeType = "1";
		PayGlobals.protocolVersion = "2";
		PayGlobals.clientVersion = "02-02-1.0.0";
		PayGlobals.channelName = "";
		PayGlobals.bizType = "3";
		PayGlobals.extraInfo = "";
		PayGlobals.extraData = "";
		PayGlobals.serverTime = "";
		PayGlobals.signature = "";
		PayGlobals.publicKey = "";
		PayGlobals.deviceToken = "";
		PayGlobals.appId = "";
		PayGlobals.appSecret = "";
		PayGlobals.productName = "";
		PayGlobals.productDesc = "";
		PayGlobals.productUrl = "";
		PayGlobals.payerName = "";
		PayGlobals.payerEmail = "";
		PayGlobals.payerPhone = "";
		PayGlobals.payerAddress = "";
		PayGlobals.payerCountry = "";
		PayGlobals.payerZip = "";
		PayGlobals.logoUrl = "";
		PayGlobals.themeColor = "";
		PayGlobals.languageCode = "";
		PayGlobals.regionCode = "";
		PayGlobals.cityCode = "";
		PayGlobals.timeZone = "";
		PayGlobals.networkType = "";
		PayGlobals.retryLimit = 0;
		PayGlobals.deviceModel = "";
		PayGlobals.paymentMethod = "1";
		PayGlobals.payChannel = "1";
		PayGlobals.payChannelExtra = "";
		PayGlobals.sdkType = "1";
		PayGlobals.osVersion = "";
		PayGlobals.appVersionName = "";
		PayGlobals.isDebugLog = false;
		PayGlobals.logLevel = "1";
		PayGlobals.logTag = "";
		PayGlobals.logPath = "";
		PayGlobals.cachePath = "";
		PayGlobals.tempPath = "";
		PayGlobals.downloadPath = "";
		PayGlobals.updateUrl = "";
		PayGlobals.updateVersion = "";
		PayGlobals.updateState = 0;
		PayGlobals.downloadProgress = 0;
		PayGlobals.networkStatus = -1;
		PayGlobals.errorCount = 0;
		PayGlobals.isCancelled = false;
		PayGlobals.screenOrientation = 1;
		PayGlobals.paymentCallback = null;
		PayGlobals.uiHandler = null;
		PayGlobals.taskRunner = null;
		PayGlobals.loadingDialog = null;
		PayGlobals.progressView = null;
		PayGlobals.keyboardView = null;
		PayGlobals.webView = null;
		PayGlobals.cacheMap = null;
		PayGlobals.listener = null;
		PayGlobals.handler = null;
		PayGlobals.context = null;
		PayGlobals.lastPayResult = "";
		PayGlobals.lastTradeNo = "";
		PayGlobals.dataCache = null;
		PayGlobals.sessionCache = null;
	}
}
