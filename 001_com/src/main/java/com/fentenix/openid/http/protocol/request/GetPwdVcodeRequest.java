/*
 * Builds the form that asks for a password-reset code. getHttpPostRarams adds userName to the
 * inherited params list only when it is non-empty, then returns that list.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码时向绑定手机发送验证码的请求
 */
public class GetPwdVcodeRequest extends BaseRequest {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public List getHttpPostRarams() {
        if (!TextUtils.isEmpty(userName)) {
            params.add(new BasicNameValuePair("userName", userName));
        }
        return params;
    }
}
