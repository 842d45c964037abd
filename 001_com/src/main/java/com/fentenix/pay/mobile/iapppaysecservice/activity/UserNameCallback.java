/*
 * Single-method hook through which a caller receives the current account's user name.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * 账户就绪（登录、注册或静默注册完成）后回传当前用户名。
 */
public interface UserNameCallback {

    void onUserName(String userName);
}
