/*
 * Subclasses set commandId in their constructors and supply buildBody; toJson wraps that body in
 * the header fields and returns the text.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的公共包头：{CommandID, MsgID, NodeType, NodeID, Version, TokenID, Body}。子类在 buildBody
 * 中写入各自的包体字段。
 */
public abstract class BaseRequest {

    public int commandId;
    public int msgId = 0;
    public int nodeType = 0;
    public String nodeId = "";
    public String version = "3.2.72";
    public String tokenId = "";

    public final void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public final void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /** 包头回到新消息的初值；发送前由请求管理器填入消息序号与会话令牌。 */
    public final void initHeader() {
        // nodeId and version are not reset here, so a request keeps its version string when it is
        // reused.
        msgId = 0;
        nodeType = 0;
        tokenId = "";
    }

    protected abstract JSONObject buildBody() throws JSONException;

    public final String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("CommandID", commandId);
        json.put("MsgID", msgId);
        json.put("NodeType", nodeType);
        // NodeID and TokenID appear only when non-empty. With the defaults, an EndSessionRequest
        // gives CommandID 2, MsgID 0, NodeType 0, Version 3.2.72 and an empty Body.
        if (nodeId != null && nodeId.length() > 0)
            json.put("NodeID", nodeId);
        json.put("Version", version);
        if (tokenId != null && tokenId.length() > 0)
            json.put("TokenID", tokenId);
        JSONObject body = buildBody();
        if (body != null)
            json.put("Body", body);
        return json.toString();
    }
}
