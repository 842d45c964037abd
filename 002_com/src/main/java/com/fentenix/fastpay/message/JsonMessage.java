/*
 * Base for outgoing requests: the constructor fills header defaults, subclasses supply the body
 * through buildBody, and toJsonString assembles both into one JSON text. The header always carries
 * CommandID, MsgID and Version, while TokenID, RetCode, ErrorMsg and KeySeq are added only when
 * set. The body is stored as a string value, not a nested object, and is left out when empty.
 */
package com.fentenix.fastpay.message;

import com.fentenix.fastpay.message.base.ParamItem;
import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.util.RequestSeq;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonMessage {
    public Integer commandId;
    public Integer msgId;
    public Integer version;
    public Integer keySeq;
    public String errorMsg;
    public Integer retCode;
    public String tokenId;

    public JsonMessage(Integer commandId) {
	this.commandId = commandId;
	this.msgId = RequestSeq.nextSeq(tokenId);
	this.version = 1;
	this.keySeq = null;
	this.errorMsg = null;
	this.retCode = null;
	// tokenId starts from the shared FastPayConfig default; callers may overwrite it before
	// serialising.
	this.tokenId = FastPayConfig.defaultTokenId;
    }

    /**
     * Builds the body.
     */
    public abstract String buildBody();

    /**
     * convert JsonMessage to JSON string
     */
    public final String toJsonString() throws JSONException {

	JSONObject message = new JSONObject();

	// header
	JSONObject header = new JSONObject();
	// The required header fields are checked before anything is put, so a missing one aborts with
	// a JSONException naming it.
	if (commandId == null)
	    throw new JSONException("header's CommandID is null");
	else if (msgId == null)
	    throw new JSONException("header's MsgID is null");
	else if (version == null)
	    throw new JSONException("header's Version is null");
	header.put("CommandID", commandId);
	header.put("MsgID", msgId);
	header.put("Version", version);
	if (!StringUtils.isEmpty(tokenId))
	    header.put("TokenID", tokenId);
	if (retCode != null)
	    header.put("RetCode", retCode);
	if (!StringUtils.isEmpty(errorMsg))
	    header.put("ErrorMsg", errorMsg);
	if (keySeq != null)
	    header.put("KeySeq", keySeq);
	message.put("Header", header);

	// body
	String body = buildBody();
	if (!StringUtils.isEmpty(body))
	    message.put("Body", body);

	return message.toString();
    }

    /**
     * Converts a list of ParamItem to a JSONArray.
     *
     * @throws JSONException
     */
    protected static JSONArray toJsonArray(ArrayList args) throws JSONException {
	JSONArray paramList = new JSONArray();
	// Null and empty lists both yield an empty array rather than null.
	if (args == null || args.isEmpty())
	    return paramList;
	for (int i = 0; i < args.size(); i++) {
	    // Every element must be a ParamItem; any other type throws ClassCastException.
	    ParamItem param = (ParamItem) args.get(i);
	    paramList.put(i, param.toJson());
	}
	return paramList;
    }
}
