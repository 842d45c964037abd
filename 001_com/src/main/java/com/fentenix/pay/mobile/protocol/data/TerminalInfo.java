/*
 * Collects four terminal values through setters and turns them into the JSON object that
 * BeginSessionRequest nests under TerminalInfo.
 */
package com.fentenix.pay.mobile.protocol.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始会话时上报的终端信息：加密的 IMSI（无账户时）、系统类型、终端类型与客户端版本。
 */
public final class TerminalInfo {

    private String imsi;
    private String osType;
    private String terminalType;
    private String clientVersion;

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // IMSI is written only when it is set, so a session without it sends just the other three
        // keys.
        if (imsi != null)
            json.put("IMSI", imsi);
        json.put("OSType", osType);
        json.put("TerminalType", terminalType);
        json.put("ClientVersion", clientVersion);
        return json;
    }
}
