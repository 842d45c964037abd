/*
 * Carries the two values as the caller gives them and writes them under UserName and PhoneNumber;
 * with Android's JSONObject a null value is left out rather than written.
 */
package com.fentenix.pay.mobile.protocol.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册激活时上报的用户名与（加密的）手机号。
 */
public final class PhoneRecord {

    private String userName;
    private String phoneNumber;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("UserName", userName);
        json.put("PhoneNumber", phoneNumber);
        return json;
    }
}
