/*
 * Builds the form that sets a new password with a reset code. getHttpPostRarams appends userName,
 * newPwd and vcode to the inherited params list, skipping null or empty values, and returns that
 * list.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码时用验证码设置新密码的请求
 */
public class SetNewPwdRequest extends BaseRequest {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String newPwd;

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    private String vcode;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    /**
     * Pairs are added in the order userName, newPwd, vcode, and a second call adds them again to
     * the same list.
     */
    @Override
    public List getHttpPostRarams() {
        if (!TextUtils.isEmpty(userName)) {
            params.add(new BasicNameValuePair("userName", userName));
        }
        if (!TextUtils.isEmpty(newPwd)) {
            params.add(new BasicNameValuePair("newPwd", newPwd));
        }
        if (!TextUtils.isEmpty(vcode)) {
            params.add(new BasicNameValuePair("vcode", vcode));
        }
        return params;
    }
}
