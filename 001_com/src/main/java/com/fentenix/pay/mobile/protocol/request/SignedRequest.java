/*
 * Command 769 takes every value through its one constructor and has no setters. buildBody writes
 * the seven values under fixed keys, and a null string leaves its key out.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端密钥交换请求，命令号 769。包体签名使用 signKey 指定的初始密钥序号。
 */
public final class SignedRequest extends BaseRequest {

    public String terminalId;
    /** 签名密钥序号 */
    public int signKey;
    public int keyBegSeq;
    public int keyEndSeq;
    public String clientPublicKey;
    public String clientModKey;
    public String clientVersion;

    /**
     * The fields are public, so they can still be changed after construction but before the body
     * is built.
     */
    public SignedRequest(String terminalId, int signKey, int keyBegSeq, int keyEndSeq,
            String clientPublicKey, String clientModKey, String clientVersion) {
        commandId = 769;
        this.terminalId = terminalId;
        this.signKey = signKey;
        this.keyBegSeq = keyBegSeq;
        this.keyEndSeq = keyEndSeq;
        this.clientPublicKey = clientPublicKey;
        this.clientModKey = clientModKey;
        this.clientVersion = clientVersion;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("TerminalID", terminalId);
        // The field signKey is sent under the key SignKeySeq. It goes beside the key range
        // KeyBegSeq to KeyEndSeq, and all three are always written as ints.
        body.put("SignKeySeq", signKey);
        body.put("KeyBegSeq", keyBegSeq);
        body.put("KeyEndSeq", keyEndSeq);
        body.put("ClientPublicKey", clientPublicKey);
        body.put("ClientModKey", clientModKey);
        body.put("ClientVersion", clientVersion);
        return body;
    }
}
