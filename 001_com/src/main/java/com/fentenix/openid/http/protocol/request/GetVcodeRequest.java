/*
 * Builds the form that asks for a code to bind a phone. getHttpPostRarams appends access_token and
 * mobile to the inherited params list, skipping null or empty values, and returns that list.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定手机时向手机发送验证码的请求
 */
public class GetVcodeRequest extends BaseRequest {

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

    /**
     * Each call appends to the same inherited list, so the pairs are meant to be added once per
     * request.
     */
    @Override
    public List getHttpPostRarams() {
        if (!TextUtils.isEmpty(accessToken)) {
            params.add(new BasicNameValuePair("access_token", accessToken));
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new BasicNameValuePair("mobile", mobile));
        }
        return params;
    }
}
