/*
 * Config request holding one version string; if that string is left null, the body is an empty
 * object.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置请求，命令号 17。
 */
public final class ConfigRequest extends BaseRequest {

    public String cfgVersion;

    public ConfigRequest() {
        commandId = 17;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("CfgVersion", cfgVersion);
        return body;
    }

    public final void setCfgVersion(String cfgVersion) {
        this.cfgVersion = cfgVersion;
    }
}
