/*
 * Builds the form for binding a phone number with a verification code. The setters fill three
 * fields. getHttpPostRarams then appends access_token, mobile and vcode to the inherited params
 * list and returns that same list; any null or empty value is left out.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用验证码绑定手机号的请求
 */
public class BindVcodeRequest extends BaseRequest {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String vcode;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    /**
     * Adds to the inherited list rather than to a new one, so a second call adds the same pairs
     * again. With all three fields empty, the list gains nothing.
     */
    @Override
    public List getHttpPostRarams() {
        if (!TextUtils.isEmpty(accessToken)) {
            params.add(new BasicNameValuePair("access_token", accessToken));
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new BasicNameValuePair("mobile", mobile));
        }
        if (!TextUtils.isEmpty(vcode)) {
            params.add(new BasicNameValuePair("vcode", vcode));
        }
        return params;
    }
}
