package com.unionpay.mobile.android.nocard.page;

import com.unionpay.mobile.android.utils.JsonUtil;

/**
 * The bodies of the pay requests: bare JSON members, as the engine joins them into its request. entry is
 * how the card was given ("1" typed, "2" picked from the user's cards); version is the form's version.
 */
final class RequestData {

	/** pan holds the card's members, e.g. "pan":"6222..." */
	static String buildPanData(String payCardType, String pan, String entry, String version) {
		return String.format("\"pay_card_type\":\"%s\",%s,\"entry\":\"%s\",\"version\":\"%s\"", payCardType, pan,
				entry, version);
	}

	static String buildTokenData(String payCardType, String token, String entry, String version) {
		return buildPanData(payCardType, "\"token\":\"" + token + "\"", entry, version);
	}

	/** The request that an entry (e.g. the confirm button) sends. */
	static String getAction(org.json.JSONObject entry) {
		return JsonUtil.getString(entry, "action");
	}
}
