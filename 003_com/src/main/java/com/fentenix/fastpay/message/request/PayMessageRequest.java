/*
 * Builds command 4, whose body may hold a BindID and a BankCard_CheckList array. Both are
 * optional, so with neither set the encrypted body is just {}.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.RequestMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayMessageRequest extends RequestMessage {
	public String bindId;
	/**
	 * Elements must be ParamItem; each becomes a single-key object, so a CardNum item with value x
	 * gives [{"CardNum":"x"}].
	 */
	public ArrayList bankCardCheckList;

	public PayMessageRequest() {
		super(Integer.valueOf(4));
	}

	@Override
	public final String buildBody() throws JSONException, CryptoException {
		JSONObject object = new JSONObject();
		if(!StringUtils.isEmpty(bindId)){
			object.put("BindID", bindId);
		}
		// A non-null but empty list still adds "BankCard_CheckList":[] to the body.
		if(bankCardCheckList != null){
			JSONArray array = toJsonArray(bankCardCheckList);
			object.put("BankCard_CheckList", array);
		}
		String json = object.toString();

		if (StringUtils.isEmpty(json)) {
			throw new JSONException("PayMessageRequest to json error!");
		}
		// Only the length is logged, not the bind id or card fields.
		Logger.debug("oneclickpay", "PayMessageRequest body length:" + json.length());
		// Encryption uses DesProxy.encryptDes with FastPayConfig.appUrl, like the other requests;
		// any failure becomes CryptoException.
		try {
			return DesProxy.encryptDes(json,FastPayConfig.appUrl);
		} catch (Exception e) {
			throw new CryptoException("PayMessageRequest 3des body error.");
		}
	}

	@Override
	public final String toString() {
		return "PayMessageRequest [BindID=" + bindId + ", BankCardCheckList=" + bankCardCheckList + ", CommandID=" + commandId + ", MsgID="
				+ msgId + ", Version=" + version + ", TokenID=" + tokenId
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
}
