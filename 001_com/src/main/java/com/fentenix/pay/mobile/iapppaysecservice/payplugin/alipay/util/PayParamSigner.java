/*
 * Removes empty values and any existing sign or sign_type entries from the parameters, signs what
 * is left, and returns paramStr followed by every remaining pair plus the new signature. The
 * string to sign comes from SortedParamJoiner. It is signed with MD5 or RSA according to the
 * static AlipayParams settings.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.util;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign.Md5Digest;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign.RsaSigner;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign.SortedParamJoiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 签名并拼接支付参数
 */
public final class PayParamSigner {
	/**
	 * Sign params and append them as key=value pairs after paramStr
	 */
	public static String signParams(String paramStr, Map paramMap) {
		// 过滤空值、sign与sign_type参数
		HashMap hashMap = new HashMap();
		// Null or empty maps produce an empty copy. Old sign and sign_type values are dropped so
		// they never become part of the signed text. For example, {service=x, a=1, b="", sign=old}
		// becomes {service=x, a=1}.
		if ((paramMap != null) && (paramMap.size() > 0)) {
			for (String paramKey : (Set<String>) paramMap.keySet()) {
				String paramVal = (String) paramMap.get(paramKey);
				if (paramVal == null || paramVal.equals("")
						|| paramKey.equalsIgnoreCase("sign")
						|| paramKey.equalsIgnoreCase("sign_type"))
					continue;
				hashMap.put(paramKey, paramVal);
			}
		}
		// From here on the local copy is used, so the caller's map is never changed.
		paramMap = hashMap;
		String strNeedSign = SortedParamJoiner.buildSortedQuery(paramMap);

		// If signType is neither "MD5" nor "0001", the signature stays as the empty string.
		String strUrlSign = "";
		// 进行MD5签名
		if (AlipayParams.signType.equals("MD5")) {
			String key = AlipayParams.md5Key;
			String urlCharSet = AlipayParams.inputCharset;
			String strResult = strNeedSign + key;
			strUrlSign = Md5Digest.md5Hex(strResult);
		}
		// 进行（3.0）RSA证书签名
		if (AlipayParams.signType.equals("0001")) {
			strUrlSign = RsaSigner.rsaSign(strNeedSign, AlipayParams.rsaPrivate,
					AlipayParams.inputCharset);
		}

		paramMap.put("sign", strUrlSign);
		// sign_type is appended for every service except the two listed WAP services.
		if ((!((String) paramMap.get("service"))
				.equals("alipay.wap.trade.create.direct"))
				&& (!((String) paramMap.get("service"))
						.equals("alipay.wap.auth.authAndExecute"))) {
			paramMap.put("sign_type", AlipayParams.signType);
		}
		// Pairs are written in HashMap iteration order, not sorted order. A result might be
		// paramStr + "a=1&service=x&sign=…&sign_type=MD5".
		List localArrayList = new ArrayList(paramMap.keySet());
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(paramStr);
		for (int i = 0; i < localArrayList.size(); i++) {
			String str1 = (String) localArrayList.get(i);
			String str2 = (String) paramMap.get(str1);
			localStringBuffer.append((String) localArrayList.get(i));
			localStringBuffer.append("=");
			localStringBuffer.append(str2);
			localStringBuffer.append("&");
		}
		if (localStringBuffer.length() > 0) {
			localStringBuffer = localStringBuffer.deleteCharAt(-1
					+ localStringBuffer.length());
		}
		return localStringBuffer.toString();

	}
}
