/*
 * Builds the username registration form. getHttpPostRarams appends userName, userPwd and
 * userConfirmPwd to the inherited params list, skipping null or empty values, and returns that
 * list.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户名注册请求：用户名、密码和确认密码
 */
public class RegisterMsgRequest extends BaseRequest {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userPwd;

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * Nothing here compares this with userPwd; both go into the form as given.
     */
    private String userConfirmPwd;

    public String getUserConfirmPwd() {
        return userConfirmPwd;
    }

    public void setUserConfirmPwd(String userConfirmPwd) {
        this.userConfirmPwd = userConfirmPwd;
    }

    /**
     * With every field empty, the inherited list is returned unchanged. Each call appends again to
     * the same list.
     */
    @Override
    public List getHttpPostRarams() {
        if (!TextUtils.isEmpty(userName)) {
            params.add(new BasicNameValuePair("userName", userName));
        }
        if (!TextUtils.isEmpty(userPwd)) {
            params.add(new BasicNameValuePair("userPwd", userPwd));
        }
        if (!TextUtils.isEmpty(userConfirmPwd)) {
            params.add(new BasicNameValuePair("userConfirmPwd", userConfirmPwd));
        }
        return params;
    }
}
