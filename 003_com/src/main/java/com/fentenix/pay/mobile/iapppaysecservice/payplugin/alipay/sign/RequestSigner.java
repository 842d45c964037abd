/*
 * Builds a signed request string. It drops empty values and any existing sign or sign_type
 * entries, then signs the sorted remainder with MD5 or RSA according to SignConfig. Finally it
 * appends every kept parameter, plus the signature, to a caller-supplied prefix. SortedParamJoiner
 * supplies the text that is signed, and Md5Digest or RsaSigner turns that text into sign.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据请求参数生成最后需要的请求串
 *
 */
public final class RequestSigner {
	/**
	 * 过滤请求参数并根据SignConfig中的签名方式生成 sign 和 sign_type，以构建最终的url串
	 *
	 * @param sortedParamStr
	 *            拼接在请求串最前面的原生url
	 * @param sParaTemp
	 *            原生请求参数
	 * @return 构造好的url(包括原生url&之后的增加参数)
	 */
	public static String buildSignedRequest(String sortedParamStr,
			Map<String, String> sParaTemp) {
		// 去掉空值和签名参数
		Map<String, String> signedParams = new HashMap<String, String>();
		if (sParaTemp != null && sParaTemp.size() > 0) {
			for (String key : sParaTemp.keySet()) {
				String value = sParaTemp.get(key);
				// Keys are matched case-insensitively, so variants such as SIGN or Sign are also
				// kept out of the signed text.
				if (value != null && !value.equals("") && !key.equalsIgnoreCase("sign")
						&& !key.equalsIgnoreCase("sign_type")) {
					signedParams.put(key, value);
				}
			}
		}
		String sortedQuery = SortedParamJoiner.buildSortedQuery(signedParams);
		String sign = "";
		// For MD5 the secret key is appended directly to the sorted text before hashing; a
		// signType other than MD5 or 0001 leaves sign empty.
		if (SignConfig.signType.equals("MD5")) {
			sign = Md5Digest.md5Hex(sortedQuery + SignConfig.md5Key);
		}
		if (SignConfig.signType.equals("0001")) {
			sign = RsaSigner.rsaSign(sortedQuery, SignConfig.rsaPrivate,
					SignConfig.inputCharset);
		}
		signedParams.put("sign", sign);
		// A non-null service parameter is expected here; for the two named services the request
		// carries no sign_type.
		if (!signedParams.get("service").equals("alipay.wap.trade.create.direct")
				&& !signedParams.get("service").equals("alipay.wap.auth.authAndExecute")) {
			signedParams.put("sign_type", SignConfig.signType);
		}
		// Output order follows HashMap iteration rather than sorted order, values are appended
		// without URL encoding, and the prefix is written as given with no separator added.
		List<String> keys = new ArrayList<String>(signedParams.keySet());
		StringBuffer signedRequest = new StringBuffer();
		signedRequest.append(sortedParamStr);
		for (int i = 0; i < keys.size(); i++) {
			String name = keys.get(i);
			String value = signedParams.get(name);
			signedRequest.append(name).append("=").append(value).append("&");
		}
		// The map always holds sign, so the last character is a trailing '&', which this removes.
		if (signedRequest.length() > 0) {
			signedRequest = signedRequest.deleteCharAt(signedRequest.length() - 1);
		}
		return signedRequest.toString();
	}
}
