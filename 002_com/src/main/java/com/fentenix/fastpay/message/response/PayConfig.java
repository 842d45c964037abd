package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.message.base.Response;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to GetItems (cmd 6) for a new card: the pay channel that serves it (status 1, 2 or 4),
 * what is known of the card, the fields the user must still fill in and the channel's parameters.
 */
public final class PayConfig extends Response {
	/** PayChannelType: picks the card screen. */
	public Integer status;
	public Integer openStatus;
	public ArrayList knownItemList;
	public String[] requiredFieldNames;
	public ArrayList llPayItemList;

	public PayConfig() {
		super(32774);
	}

	@Override
	public final void parseBody(String body) throws JSONException, InvalidResponseException,
			CryptoException {
		JSONObject object = OrderInfo.decryptBody(body, "PayConfig");
		if (!object.isNull("PayChannelType")) {
			status = object.getInt("PayChannelType");
		}
		if (!object.isNull("OpenStatus")) {
			openStatus = object.getInt("OpenStatus");
		}
		if (!object.isNull("Known_BankCard_CheckList")) {
			knownItemList = toParamList(object.getJSONArray("Known_BankCard_CheckList"));
		}
		if (!object.isNull("Unknown_BankCard_CheckList")) {
			requiredFieldNames = toStringArray(object.getJSONArray("Unknown_BankCard_CheckList"));
		}
		if (!object.isNull("PayParams")) {
			llPayItemList = toParamList(object.getJSONArray("PayParams"));
		}
	}

	@Override
	public final String toString() {
		return "PayConfig [PayChannelType=" + status + ", OpenStatus=" + openStatus
				+ ", Unknown_BankCard_CheckList=" + Arrays.toString(requiredFieldNames)
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg + "]";
	}
}
