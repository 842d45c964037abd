package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

/**
 * The Alipay WAP pay's signing settings, filled from the server's config before each WAP pay
 * (AliPayPayment) and read by RequestSigner: MD5 signs with md5Key, "0001" (RSA) with rsaPrivate.
 */
public final class SignConfig {
	public static String partner = "";
	public static String alipayPublic = "";
	public static String rsaPrivate = "";
	public static String md5Key = "";
	public static String signType = "MD5";
	public static String inputCharset = "utf-8";
}
