/*
 * Base of the request classes. Subclasses set commandId in their constructors and supply getBody,
 * and toJsonString wraps that body in a header of command, message, node, version, token and app
 * fields before returning the JSON text. Header defaults live on the fields, so a request that
 * changes nothing still sends CommandID 1, MsgID 0, NodeType 0, RetCode 0 and the default node id
 * and versions.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.protocol.base.JsonRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest2 implements JsonRequest, Serializable {

	public int commandId = 1;

    public int msgId = 0;

    public int nodeType = 0;

    public String nodeId = "absc";

    public String version = "3.3.5";

    public String versionSdk = "3.3.5_1.0";

    public String tokenId = "";

    public int retCode = 0;

    public String remark = "";

    public String appId;

    /**
     * Kept as a field, so keys from an earlier toJsonString call stay in it; a later call only
     * overwrites the keys it writes again.
     */
    protected JSONObject jsonBody = new JSONObject();

    public final void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public final void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public final void setMsgId(int msgId) { this.msgId = msgId; }


    public final String toJsonString() throws JSONException {
        JSONObject body = null;
        jsonBody.put("CommandID", this.commandId);
        jsonBody.put("MsgID", this.msgId);
        jsonBody.put("NodeType", this.nodeType);
        jsonBody.put("RetCode", this.retCode);

        if ((this.nodeId != null) && (!"".equals(this.nodeId))) {
            jsonBody.put("NodeID", this.nodeId);
        }
        jsonBody.put("Version", this.version);
        jsonBody.put("Version_sdk", this.versionSdk);

        if ((this.tokenId != null) && (!"".equals(this.tokenId))) {
            jsonBody.put("TokenID", this.tokenId);
        }
        if (!TextUtils.isEmpty(appId)) {
            jsonBody.put("AppID", appId);
        }
        
        
        // getBody runs after the header keys are in place, and Body is added only when the
        // subclass returns a non-null object.
        if ((body = getBody()) != null) {
            jsonBody.put("Body", body);
        }
        // the request may carry tokens and passwords, so only the command is logged
        LogUtil.info(new StringBuilder().append("请求数据 ： CommandID=").append(this.commandId).toString());
        return jsonBody.toString();
    }
}
