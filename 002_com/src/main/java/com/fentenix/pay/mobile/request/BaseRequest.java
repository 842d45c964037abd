/*
 * Shared header and serialisation for every request. Subclasses set commandId in their constructor
 * and supply buildBody. toJsonString writes the header fields, nests the body under Body and
 * returns the text.
 */
package com.fentenix.pay.mobile.request;

import com.fentenix.pay.mobile.protocol.core.JsonRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//请求的基类
public abstract class BaseRequest implements JsonRequest, Serializable {
	// 命令号
	public int commandId = 1;

	// 消息id
	public int msgId = 0;

	// 节点类型
	public int nodeType = 0;

	// 节点ID
	public String nodeId = "absc";

	// 版本号
	public String version = "3.3.0";

	// 令牌ID
	public String tokenId = "";

	// 标志位
	public int flag = 0;

	// 预留字段
	public String reserved = "";

	/**
	 * Created once in the constructor and reused by each toJsonString call, so a second call
	 * overwrites the same keys. A NodeID or TokenID written earlier stays even if that field is
	 * later emptied.
	 */
	protected JSONObject json;
	
	public final void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public final void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public BaseRequest() {
		super();
		json = new JSONObject();
	}
	
	public final void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public final String toJsonString() throws JSONException {

		json.put("CommandID", commandId);
		json.put("MsgID", msgId);
		json.put("NodeType", nodeType);
		json.put("", flag);

		// NodeID 为空时不添加
		if (nodeId != null && !"".equals(nodeId)) {
			json.put("NodeID", nodeId);
		}

		json.put("Version", version);

		// TokenID 为空时不添加
		if (tokenId != null && !"".equals(tokenId)) {
			json.put("TokenID", tokenId);
		}

		JSONObject body = buildBody();
		if (body != null) {
			json.put("Body", body);
		}

		return json.toString();
	}

}
