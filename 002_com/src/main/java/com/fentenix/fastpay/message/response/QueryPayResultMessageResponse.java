/*
 * Decrypts the pay-result reply with the static FastPayConfig.sessionKey and copies six optional
 * keys of its JSON object into public fields. A field is assigned only when its key is present and
 * not JSON null, and both integers go through getInt. Any decrypt, parse or type error leaves
 * through sneakyThrow after whatever fields came before it were set.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;
import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.ResponseMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class QueryPayResultMessageResponse extends ResponseMessage {
	public String orderId;
	public String waresInfo;
	/**
	 * Null unless CPID is present; a non-numeric value throws instead.
	 */
	public Integer cpId;
	public String cpName;
	/**
	 * Whole-number amount: 300 stays 300, and 300.9 is truncated to 300 by getInt.
	 */
	public Integer amount;
	public String status;

	public QueryPayResultMessageResponse() {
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
			// A null or empty plaintext is handled like a decrypt exception.
			if (StringUtils.isEmpty(decryptBody)) {
				throw new CryptoException("GetOrderMessageResponse 3Des body error.");
			}
			// A body whose first value is not an object fails this cast with a ClassCastException.
			JSONObject jsonObject = (JSONObject) new JSONTokener(decryptBody)
					.nextValue();
			if (jsonObject == null) {
				throw new JSONException("GetOrderMessageResponse dncryptJson error.");
			}
			// isNull treats an absent key and a JSON null alike, and either one leaves the field
			// unchanged.
			if (!jsonObject.isNull("OrderID")) {
				this.orderId = jsonObject.getString("OrderID");
			}

			if (!jsonObject.isNull("WaresInfo")) {
				this.waresInfo = jsonObject.getString("WaresInfo");
			}

			if (!jsonObject.isNull("CPID")) {
				this.cpId = Integer.valueOf(jsonObject.getInt("CPID"));
			}
			if (!jsonObject.isNull("CPName")) {
				this.cpName = jsonObject.getString("CPName");
			}

			if (!jsonObject.isNull("Amount")) {
				this.amount = Integer.valueOf(jsonObject.getInt("Amount"));
			}

			if (!jsonObject.isNull("Status"))
				this.status = jsonObject.getString("Status");
		} catch (Throwable thrown) {
			// Fields set before a failing key keep their values when this rethrows.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String toString() {
		// Lists only the six fields above and leaves out the inherited header fields.
		return "QueryPayResultMessageResponse [OrderID=" + this.orderId
				+ ", WaresInfo=" + this.waresInfo + ", CPID=" + this.cpId
				+ ", CPName=" + this.cpName + ", Amount=" + this.amount
				+ ", Status=" + this.status + "]";
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast cannot fail, so the throwable propagates with its own type.
		throw (T) thrown;
	}
}
