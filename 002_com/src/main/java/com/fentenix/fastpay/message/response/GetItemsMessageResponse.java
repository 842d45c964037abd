/*
 * Decrypts the reply body with the static FastPayConfig.sessionKey and maps its JSON object onto
 * public fields. Each key is read only when present and not JSON null, so a missing key leaves its
 * field null. Two integers are read with getInt, the plain string list becomes a String array, and
 * both structured lists go through the inherited toParamSchemas. Errors leave through sneakyThrow,
 * possibly after earlier fields were already assigned.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;
import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.ResponseMessage;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GetItemsMessageResponse extends ResponseMessage {
	public Integer payChannelType;
	public Integer openStatus;
	/**
	 * Filled by toStringArray from Unknown_BankCard_CheckList, and null when that key is absent.
	 */
	public String[] unknownBankCardCheckList;
	/**
	 * Raw list from toParamSchemas; its element type is whatever that helper builds.
	 */
	public ArrayList knownBankCardCheckList;
	public ArrayList payParams;

	public GetItemsMessageResponse() {
		super(32774);
	}

	@Override
	public final void onBody(String payload) {
		try {
			String decryptBody = null;
			try {
				decryptBody = DesProxy.decrypt(payload, FastPayConfig.sessionKey);
			} catch (Exception e) {
				throw new CryptoException("GetItemsMessageResponse 3Des body error.");
			}
			// A null or empty plaintext fails the same way as a decrypt exception.
			if (StringUtils.isEmpty(decryptBody)) {
				throw new CryptoException("GetItemsMessageResponse 3Des body error.");
			}
			// A non-object body, such as an array, fails this cast with a ClassCastException.
			JSONObject jsonObject = (JSONObject) new JSONTokener(decryptBody)
					.nextValue();
			if (jsonObject == null) {
				throw new JSONException("GetItemsMessageResponse dncryptJson error.");
			}
			if (!jsonObject.isNull("OpenStatus")) {
				// getInt truncates a fraction, so 2.7 becomes 2, and throws JSONException for a
				// non-numeric value.
				this.openStatus = Integer.valueOf(jsonObject.getInt("OpenStatus"));
			}
			if (!jsonObject.isNull("PayChannelType")) {
				this.payChannelType = Integer.valueOf(jsonObject
						.getInt("PayChannelType"));
			}
			if (!jsonObject.isNull("Known_BankCard_CheckList")) {
				// getJSONArray throws a JSONException if the value is present but is not an array.
				JSONArray jsonArray = jsonObject
						.getJSONArray("Known_BankCard_CheckList");
				if (jsonArray != null) {
					this.knownBankCardCheckList = toParamSchemas(jsonArray);
				}
			}
			if (!jsonObject.isNull("Unknown_BankCard_CheckList")) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("Unknown_BankCard_CheckList");
				if (jsonArray != null) {
					this.unknownBankCardCheckList = toStringArray(jsonArray);
				}
			}
			if (!jsonObject.isNull("PayParams")) {
				JSONArray jsonArray = jsonObject.getJSONArray("PayParams");
				if (jsonArray != null)
					this.payParams = toParamSchemas(jsonArray);
			}
		} catch (Throwable thrown) {
			// Earlier assignments stay in place when a later field fails.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String toString() {
		return "GetItemsMessageResponse [PayChannelType=" + this.payChannelType
				+ ", OpenStatus=" + this.openStatus
				+ ", Unknown_BankCard_CheckList="
				+ Arrays.toString(this.unknownBankCardCheckList)
				+ ", PayParams=" + this.payParams
				+ ", Known_BankCard_CheckList=" + this.knownBankCardCheckList
				+ ", CommandID=" + this.commandId + ", MsgID=" + this.msgId
				+ ", Version=" + this.version + ", TokenID=" + this.tokenId
				+ ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg
				+ ", KeySeq=" + this.keySeq + "]";
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
