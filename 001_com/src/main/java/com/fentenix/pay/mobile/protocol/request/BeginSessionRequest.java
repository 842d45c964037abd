/*
 * Session start request filled through setters and serialized by BaseRequest.toJson, with the
 * terminal details nested as a sub-object.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.data.TerminalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始会话请求，命令号 1。
 */
public final class BeginSessionRequest extends BaseRequest {

    public TerminalInfo terminalInfo;
    public int accountType;
    public String deviceFingerprint;
    public int loginMode;
    public String sign;
    public String signature;
    public String terminalId;

    public BeginSessionRequest() {
        commandId = 1;
    }

    /**
     * AccountType and LoginMode are always sent and are 0 when unset. The four string fields drop
     * out when null, and so does TerminalInfo. TerminalInfo's own toJson may throw a JSONException
     * through this method.
     */
    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("AccountType", accountType);
        body.put("DeviceFingerprint", deviceFingerprint);
        body.put("LoginMode", loginMode);
        body.put("Sign", sign);
        body.put("Signature", signature);
        body.put("TerminalId", terminalId);
        if (terminalInfo != null)
            body.put("TerminalInfo", terminalInfo.toJson());
        return body;
    }

    public final void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public final void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public final void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * The object is kept by reference, so changes made to it before toJson still reach the body.
     */
    public final void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }
}
