package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 服务器应答的公共包头：{CommandID, MsgID, TokenID, RetCode, ErrorMsg, Body}。应答的 CommandID
 * 为请求命令号加 0x8000。子类在 parse 中先调用本方法，再从 body 读取各自字段。
 */
public class PayResponse {

    /** 应答命令号 */
    public int type;
    public int msgId;
    public String tokenId = "";
    /** 返回码，0 为成功；未解析到 RetCode 时为 -1 */
    public int code = -1;
    public String errorMessage = "";
    public JSONObject body;
    protected JSONObject json;

    public void parse(String jsonStr) throws JSONException, ResponseException {
        if (jsonStr == null || jsonStr.length() == 0) {
            throw new ResponseException("response is null");
        }
        json = (JSONObject) new JSONTokener(jsonStr).nextValue();
        if (!json.isNull("CommandID"))
            type = json.getInt("CommandID");
        if (!json.isNull("MsgID"))
            msgId = json.getInt("MsgID");
        if (!json.isNull("TokenID"))
            tokenId = json.getString("TokenID");
        if (!json.isNull("RetCode"))
            code = json.getInt("RetCode");
        if (!json.isNull("ErrorMsg"))
            errorMessage = json.getString("ErrorMsg");
        if (!json.isNull("Body"))
            body = json.getJSONObject("Body");
    }

    public final int getCommandId() {
        return type;
    }

    public final int getRetCode() {
        return code;
    }

    public final int getResultCode() {
        return code;
    }

    public final void setRetCode(int code) {
        this.code = code;
    }

    public final void setResultCode(int code) {
        this.code = code;
    }

    /** body 中的整数字段，缺少时为 0 */
    protected final int optInt(String key) throws JSONException {
        return body == null || body.isNull(key) ? 0 : body.getInt(key);
    }
}
