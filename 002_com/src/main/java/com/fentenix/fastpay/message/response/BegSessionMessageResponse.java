/*
 * Decrypts and reads the reply that carries a temporary key. onBody decrypts the payload with this
 * object's inherited keySeq, not the session key, so that field must be set before onBody runs. It
 * then parses the first JSON value and copies TempKey when present, and every failure leaves
 * through sneakyThrow.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.ResponseMessage;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class BegSessionMessageResponse extends ResponseMessage {
	/**
	 * Stays null when the reply has no TempKey or it is JSON null.
	 */
	public String tempKey;

	public BegSessionMessageResponse() {
		super(32769);
	}

	@Override
	public final void onBody(String payload) {
		try {
			String decryptBody = null;
			try {
				decryptBody = DesProxy.decrypt(payload, this.keySeq);
			} catch (Exception e) {
				throw new CryptoException("BegSessionMessageResponse rsa body error.");
			}
			// A null or empty plaintext is treated like a failed decrypt.
			if (StringUtils.isEmpty(decryptBody)) {
				throw new CryptoException("BegSessionMessageResponse rsa body error.");
			}
			// A body that parses to a non-object, such as an array, fails this cast with a
			// ClassCastException.
			JSONObject jsonObject = (JSONObject) new JSONTokener(decryptBody)
					.nextValue();

			if (jsonObject != null) {
				if (!jsonObject.isNull("TempKey")) {
					this.tempKey = jsonObject.getString("TempKey");
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String toString() {
		return "BegSessionMessageResponse [TempKey=" + this.tempKey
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
