package com.unionpay.mobile.android.nocard.utils;

import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the engine's answers into the model. An answer's "resp" is "0000" when the bank accepted the
 * request; otherwise its "msg" says why. The parse methods return 0, or the error to handle: 1 for a
 * refusal, 3 for an answer without the rules that it must hold.
 */
public final class ResponseParser {

	private static int refused(PayModel model, JSONObject rsp) {
		if ("0000".equals(JsonUtil.getString(rsp, "resp"))) {
			return 0;
		}
		model.errorMsg = JsonUtil.getString(rsp, "msg");
		return 1;
	}

	/** The order's first page: titles, the card number input or the user's cards, and the entries. */
	public static int parseInit(PayModel model, JSONObject rsp) {
		int err = refused(model, rsp);
		if (err != 0) {
			return err;
		}
		model.pageTitle = JsonUtil.getString(rsp, "title");
		model.titleBarText = JsonUtil.getString(rsp, "title_bar");
		model.hintText = JsonUtil.getString(rsp, "hint");
		model.tipsUrl = JsonUtil.getString(rsp, "tips_url");
		model.userId = JsonUtil.getString(rsp, "user_id");
		model.panInputConfig = JsonUtil.getJsonArray(rsp, "pan_input");
		model.confirmEntry = rsp.optJSONObject("confirm");
		model.bindCardsEntry = rsp.optJSONObject("bind_cards");
		model.bindPhoneEntry = rsp.optJSONObject("bind_phone");
		model.otherCardEntry = rsp.optJSONObject("other_card");
		model.cards.clear();
		JSONArray cards = JsonUtil.getJsonArray(rsp, "cards");
		for (int i = 0; cards != null && i < cards.length(); i++) {
			JSONObject card = cards.optJSONObject(i);
			model.cards.add(new PayModel.Card(card.optInt("type"), JsonUtil.getString(card, "token"),
					JsonUtil.getString(card, "pan")));
		}
		return 0;
	}

	/**
	 * The rules for the card's next step: a mobile rule (an SMS check) or an id rule. When rulesRequired,
	 * an answer with neither is an error.
	 */
	public static int parsePanRules(PayModel model, JSONObject rsp, boolean rulesRequired) {
		int err = refused(model, rsp);
		if (err != 0) {
			return err;
		}
		model.mobileRule = JsonUtil.getString(rsp, "mobile_rule");
		model.idRule = JsonUtil.getString(rsp, "id_rule");
		return rulesRequired && model.mobileRule.length() == 0 && model.idRule.length() == 0 ? 3 : 0;
	}

	/** The check of the user's id. */
	public static int parseUserInfo(PayModel model, JSONObject rsp) {
		int err = refused(model, rsp);
		if (err == 0) {
			model.userId = JsonUtil.getString(rsp, "user_id");
		}
		return err;
	}
}
