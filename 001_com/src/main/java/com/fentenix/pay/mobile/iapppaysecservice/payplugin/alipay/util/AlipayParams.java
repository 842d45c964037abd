/*
 * Holds the Alipay web-pay merchant settings in mutable static fields shared across the process,
 * and the private constructor prevents instances.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.util;

/**
 * 支付宝网页支付的商户参数：下单前由 AlipayPayment 从服务器配置填入，签名时由 PayParamSigner 读取。
 */
public final class AlipayParams {

    public static String partner = "";
    public static String alipayPublic = "";
    public static String rsaPrivate = "";
    public static String md5Key = "";
    /** 签名方式："MD5" 或 "0001"（RSA） */
    public static String signType = "MD5";
    public static String inputCharset = "utf-8";

    private AlipayParams() {
    }
}
