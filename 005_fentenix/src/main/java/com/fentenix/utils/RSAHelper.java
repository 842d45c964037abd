package com.fentenix.utils;

import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.RsaSigner;

import java.security.SignatureException;

/**
 * 订单串和支付结果的 RSA 签名（SHA1WithRSA，PKCS#1 v1.5 填充，Base64 编码的 PKCS8 私钥 / X509 公钥），
 * 由 RsaSigner 完成。
 */
public class RSAHelper {

	/** 签名失败（如私钥无效）时抛出异常 */
	public static String signForPKCS1(String content, String privateKey) throws SignatureException {
		String sign = RsaSigner.sign(content, privateKey);
		if (sign == null) {
			throw new SignatureException("RSA sign failed");
		}
		return sign;
	}

	public static boolean verify(String content, String publicKey, String sign) {
		return RsaSigner.verify(content, sign, publicKey);
	}
}
