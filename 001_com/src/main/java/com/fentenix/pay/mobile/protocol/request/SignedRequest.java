package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端密钥交换请求，命令号 769。
 */
public final class SignedRequest extends BaseRequest {

    public String signKey;
    /** The client's side of the key exchange, when it sends its own RSA keys. */
    public String deviceId;
    public Integer initIndex;
    public Integer minKeySeq;
    public Integer maxKeySeq;
    public String modulusKey;
    public String publicKey;
    public String clientVersion;

    public SignedRequest() {
        commandId = 769;
    }

    /** Sends the client's RSA keys and key range; the message is signed with the init key index. */
    public SignedRequest(String deviceId, int initIndex, int minKeySeq, int maxKeySeq,
            String modulusKey, String publicKey, String clientVersion) {
        this();
        this.deviceId = deviceId;
        this.initIndex = initIndex;
        this.minKeySeq = minKeySeq;
        this.maxKeySeq = maxKeySeq;
        this.modulusKey = modulusKey;
        this.publicKey = publicKey;
        this.clientVersion = clientVersion;
        this.signKey = String.valueOf(initIndex);
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("SignKey", signKey);
        body.putOpt("DeviceID", deviceId);
        body.putOpt("InitIndex", initIndex);
        body.putOpt("MinKeySeq", minKeySeq);
        body.putOpt("MaxKeySeq", maxKeySeq);
        body.putOpt("ModulusKey", modulusKey);
        body.putOpt("PublicKey", publicKey);
        body.putOpt("ClientVersion", clientVersion);
        return body;
    }
}
