package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.base.Response;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to BegSession (cmd 1): its body is sealed with the key of the header's KeySeq and
 * carries the server's half of the session key.
 */
public final class BeginSessionResponse extends Response {
	public String sessionKey;

	public BeginSessionResponse() {
		super(32769);
	}

	@Override
	public final void parseBody(String body) throws JSONException, CryptoException {
		String json = DesProxy.decryptInit(body, keySeq);
		if (StringUtils.isEmpty(json)) {
			throw new CryptoException("BeginSessionResponse rsa body error.");
		}
		JSONObject object = new JSONObject(json);
		if (!object.isNull("TempKey")) {
			sessionKey = object.getString("TempKey");
		}
	}

	@Override
	public final String toString() {
		return "BeginSessionResponse [CommandID=" + commandId + ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg + ", KeySeq=" + keySeq + "]";
	}
}
