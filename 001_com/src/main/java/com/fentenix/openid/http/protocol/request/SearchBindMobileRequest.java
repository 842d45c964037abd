/*
 * Builds the form that looks up the phone bound to a user name. getHttpPostRarams adds userName to
 * the inherited params list only when it is non-empty, then returns that list.
 */
package com.fentenix.openid.http.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 按用户名查询账户所绑定手机号的请求
 */
public class SearchBindMobileRequest extends BaseRequest {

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
