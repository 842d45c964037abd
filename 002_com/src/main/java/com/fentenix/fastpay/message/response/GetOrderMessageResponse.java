/*
 * Decrypts the order reply with the static FastPayConfig.sessionKey and copies each known key of
 * its JSON object into a public field. Every key is optional: a field is assigned only when its
 * key is present and not JSON null, so on a fresh instance missing data stays null. Integers go
 * through getInt, the plain string list becomes a String array, and the two structured lists are
 * built by the inherited toParamSchemas. Any failure leaves through sneakyThrow, and fields
 * assigned before the failing key keep their values.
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

public final class GetOrderMessageResponse extends ResponseMessage {
	public String orderId;
	public String orderTime;
	public String waresName;
	public String waresInfo;
	/**
	 * Read with getInt, so it is null only when CPID is absent or JSON null.
	 */
	public Integer cpId;
	public String cpName;
	/**
	 * Whole-number amount from getInt: 1999 stays 1999, while 19.99 would be truncated to 19.
	 */
	public Integer amount;
	/**
	 * Kept as the raw string sent by the server.
	 */
	public String status;
	public String bindId;
	public Integer payChannelType;
	public Integer openStatus;
	/**
	 * Filled by toStringArray from Unknown_BankCard_CheckList.
	 */
	public String[] unknownBankCardCheckList;
	/**
	 * Raw list from toParamSchemas, null when the key is absent.
	 */
	public ArrayList knownBankCardCheckList;
	/**
	 * Raw list from toParamSchemas over PayParams.
	 */
	public ArrayList payParams;

	public GetOrderMessageResponse() {
		super(32771);
	}

	@Override
	public final void onBody(String payload) {
		try {
			String decryptBody = null;
			try {
				decryptBody = DesProxy.decrypt(payload, FastPayConfig.sessionKey);
			} catch (Exception e) {
				throw new CryptoException("GetOrderMessageResponse 3Des body error.");
			}

			// A null or empty plaintext is treated the same as a decrypt exception.
			if (StringUtils.isEmpty(decryptBody)) {
				throw new CryptoException("GetOrderMessageResponse 3Des body error.");
			}
			new StringBuilder("GetOrderMessageResponse:").append(decryptBody)
					.toString();
			// Only the first JSON value is read; a non-object value fails this cast with a
			// ClassCastException.
			JSONObject jsonObject = (JSONObject) new JSONTokener(decryptBody)
					.nextValue();

			if (jsonObject == null) {
				throw new JSONException("GetOrderMessageResponse dncryptJson error.");
			}

			// Each block below uses the same rule: isNull is true for an absent key or a JSON
			// null, and in either case the field is left untouched.
			if (!jsonObject.isNull("OrderID")) {
				this.orderId = jsonObject.getString("OrderID");
			}

			if (!jsonObject.isNull("OrderTime")) {
				this.orderTime = jsonObject.getString("OrderTime");
			}

			if (!jsonObject.isNull("WaresName")) {
				this.waresName = jsonObject.getString("WaresName");
			}

			if (!jsonObject.isNull("WaresInfo")) {
				this.waresInfo = jsonObject.getString("WaresInfo");
			}

			if (!jsonObject.isNull("CPID")) {
				// getInt throws a JSONException when CPID holds a non-numeric value, which stops
				// parsing of all later keys.
				this.cpId = Integer.valueOf(jsonObject.getInt("CPID"));
			}

			if (!jsonObject.isNull("CPName")) {
				this.cpName = jsonObject.getString("CPName");
			}

			if (!jsonObject.isNull("Amount")) {
				// Amount 250.6 in the JSON is stored as 250.
				this.amount = Integer.valueOf(jsonObject.getInt("Amount"));
			}

			if (!jsonObject.isNull("Status")) {
				this.status = jsonObject.getString("Status");
			}

			if (!jsonObject.isNull("BindID")) {
				this.bindId = jsonObject.getString("BindID");
			}

			if (!jsonObject.isNull("PayChannelType")) {
				this.payChannelType = Integer.valueOf(jsonObject
						.getInt("PayChannelType"));
			}

			if (!jsonObject.isNull("OpenStatus")) {
				this.openStatus = Integer.valueOf(jsonObject.getInt("OpenStatus"));
			}

			if (!jsonObject.isNull("Unknown_BankCard_CheckList")) {
				// getJSONArray throws if the value exists but is not an array.
				JSONArray jsonArray = jsonObject
						.getJSONArray("Unknown_BankCard_CheckList");
				if (jsonArray != null) {
					this.unknownBankCardCheckList = toStringArray(jsonArray);
				}
			}

			if (!jsonObject.isNull("Known_BankCard_CheckList")) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("Known_BankCard_CheckList");
				if (jsonArray != null) {
					this.knownBankCardCheckList = toParamSchemas(jsonArray);
				}
			}

			if (!jsonObject.isNull("PayParams")) {
				JSONArray jsonArray = jsonObject.getJSONArray("PayParams");
				if (jsonArray != null)
					this.payParams = toParamSchemas(jsonArray);
			}
		} catch (Throwable thrown) {
			// Rethrows unchanged, so callers see the JSONException, CryptoException or
			// ClassCastException itself.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String toString() {
		return "GetOrderMessageResponse [OrderID=" + this.orderId
				+ ", OrderTime=" + this.orderTime + ",WaresName="
				+ this.waresName + ",WaresInfo=" + this.waresInfo + ", CPID="
				+ this.cpId + ", CPName=" + this.cpName + ", Amount="
				+ this.amount + ", Status=" + this.status + ", BindID="
				+ this.bindId + ", PayChannelType=" + this.payChannelType
				+ ", OpenStatus=" + this.openStatus
				+ ", Unknown_BankCard_CheckList="
				+ Arrays.toString(this.unknownBankCardCheckList)
				+ ", Known_BankCard_CheckList=" + this.knownBankCardCheckList
				+ ", PayParams=" + this.payParams + ", CommandID="
				+ this.commandId + ", MsgID=" + this.msgId + ", Version="
				+ this.version + ", TokenID=" + this.tokenId + ", RetCode="
				+ this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq="
				+ this.keySeq + "]";
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast never fails at runtime.
		throw (T) thrown;
	}
}
