/*
 * Holds the token and serializes it as the only key of a JSON object; an unset token leaves the
 * object empty.
 */
package com.fentenix.pay.mobile.protocol.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活账户时上报的登录令牌。
 */
public final class AccountBody {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Token", token);
        return json;
    }
}
