/*
 * Base for outgoing messages: subclasses supply the body, and toJson builds the shared JSON
 * envelope around it. The Header object holds command, sequence and version fields plus an
 * optional token, return code, error text and key sequence. The text from buildBody is stored
 * under Body as a string, not as a nested object.
 */
package com.fentenix.fastpay.message.base;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.util.SequenceGenerator;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestMessage {
	public Integer commandId;
	public Integer msgId;
	public Integer version;
	public String tokenId;
	public Integer retCode;
	public String errorMsg;
	public Integer keySeq;

	/**
	 * Version starts at 1 and the token comes from FastPayConfig.appId; the optional header fields
	 * start null, so toJson leaves them out.
	 */
	public RequestMessage(Integer id) {
		commandId = id;
		msgId = SequenceGenerator.nextSequence(tokenId);
		version = 1;
		keySeq = null;
		errorMsg = null;
		retCode = null;
		tokenId = FastPayConfig.appId;
	}
	
	public final String toJson() throws JSONException, CryptoException {
		JSONObject jobject = new JSONObject();
		JSONObject hobject = new JSONObject();
		// CommandID, MsgID and Version are required, and a null one aborts with a JSONException
		// before any field is added to the header.
		if(commandId == null){
			throw new JSONException("header's CommandID is null");
		}
		if(msgId == null){
			throw new JSONException("header's MsgID is null");
		}
		if(version == null){
			throw new JSONException("header's Version is null");
		}
		hobject.put("CommandID", commandId);
		hobject.put("MsgID", msgId);
		hobject.put("Version", version);
		if (!StringUtils.isEmpty(tokenId)){
			hobject.put("TokenID", tokenId);
		}
		if (retCode != null)
			hobject.put("RetCode", retCode);
		if (!StringUtils.isEmpty(errorMsg))
			hobject.put("ErrorMsg", errorMsg);
		if (keySeq != null)
			hobject.put("KeySeq", keySeq);

		jobject.put("Header", hobject);
		
		String body = buildBody();
		if(!StringUtils.isEmpty(body)){
			jobject.put("Body", body);
		}

		return jobject.toString();
	}

	public abstract String buildBody() throws JSONException, CryptoException;

	protected static JSONArray toJsonArray(ArrayList paramList)
			throws JSONException {
		JSONArray array = new JSONArray();
		// Null or empty input yields an empty array rather than null; every element must be a
		// ParamItem or the cast fails.
		if (paramList == null || paramList.isEmpty()) {
			return array;
		}
		for(int i = 0; i < paramList.size(); i ++){
			ParamItem item = (ParamItem)paramList.get(i);
			JSONObject obj = item.toJson();
			array.put(i, obj);
		}
		return array;
	}
}
