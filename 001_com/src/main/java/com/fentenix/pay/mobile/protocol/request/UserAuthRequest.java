/*
 * Command 7, with a body of five fields set through setters or directly. authType and loginMode
 * are ints, always sent and 0 when unset. The three strings drop out of the body when null. The
 * password is sent exactly as the caller passes it; this class does not encrypt it.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户鉴权登录请求，命令号 7。
 */
public final class UserAuthRequest extends BaseRequest {

    public String account;
    public int authType;
    public String credential;
    public int loginMode;
    public String password;

    public UserAuthRequest() {
        commandId = 7;
    }

    protected JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Account", account);
        body.put("AuthType", authType);
        body.put("Credential", credential);
        body.put("LoginMode", loginMode);
        body.put("Password", password);
        return body;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setAuthType(int authType) {
        this.authType = authType;
    }

    public final void setCredential(String credential) {
        this.credential = credential;
    }

    public final void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
