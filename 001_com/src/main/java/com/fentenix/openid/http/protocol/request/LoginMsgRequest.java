/*
 * Builds the login form. getHttpPostRarams appends userName, userPwd and isPhone to the inherited
 * params list, skipping any null or empty value, and returns that list.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 账户登录请求：用户名（或手机号）和密码
 */
public class LoginMsgRequest extends BaseRequest {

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
     * Sent exactly as set. An empty value leaves the isPhone pair out of the form altogether
     * rather than sending a default.
     */
    private String isPhone;

    public String getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(String isPhone) {
        this.isPhone = isPhone;
    }

    /**
     * Appends to the shared inherited list, so calling it twice repeats every pair.
     */
    @Override
    public List getHttpPostRarams() {
        if (!TextUtils.isEmpty(userName)) {
            params.add(new BasicNameValuePair("userName", userName));
        }
        if (!TextUtils.isEmpty(userPwd)) {
            params.add(new BasicNameValuePair("userPwd", userPwd));
        }
        if (!TextUtils.isEmpty(isPhone)) {
            params.add(new BasicNameValuePair("isPhone", isPhone));
        }
        return params;
    }
}
