package com.unionpay.mobile.android.nocard.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the pages of one pay show and collect: the engine's answers, the user's choices, the result. */
public final class PayModel {

	public String pageTitle = "";
	public String titleBarText = "";
	public String hintText = "";
	public String tipsUrl = "";
	public String userId = "";
	public String errorMsg = "";
	public JSONArray panInputConfig;
	public JSONObject confirmEntry;
	public JSONObject bindCardsEntry;
	public JSONObject bindPhoneEntry;
	public JSONObject otherCardEntry;
	public List<Card> cards = new ArrayList<Card>();
	public int selectedCardIndex = -1;
	public boolean returnToNoCard = false;
	public String pan;
	public String payCardType;
	public JSONArray loginRules;
	public String registerUrl;
	public String mobileRule;
	public String idRule;
	public final PayResult payResult = new PayResult();

	/** A card the user holds: type 0 is bound by token, others are kept by number. */
	public static final class Card {
		private final int type;
		private final String token;
		private final String pan;

		public Card(int type, String token, String pan) {
			this.type = type;
			this.token = token;
			this.pan = pan;
		}

		public int getType() {
			return type;
		}

		public String getToken() {
			return token;
		}

		public String getPan() {
			return pan;
		}
	}

	/** What the plug-in hands back as "pay_result": success, fail or cancel. */
	public static final class PayResult {
		public String status = "cancel";
	}
}
