package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册请求，命令号 6。
 */
public final class RegisterRequest extends BaseRequest {

    public int registerType;

    public RegisterRequest() {
        commandId = 6;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("RegisterType", registerType);
        return body;
    }

    public final void setRegisterType(int registerType) {
        this.registerType = registerType;
    }
}
