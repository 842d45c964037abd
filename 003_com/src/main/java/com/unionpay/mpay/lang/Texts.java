package com.unionpay.mpay.lang;

/** The plug-in's texts; current is the table of the language in use. */
public final class Texts {

    public static Texts current = new Texts();

    public String smsButtonText = "获取验证码";
    public String smsCountdownFormat = "%d秒后重发";
}
