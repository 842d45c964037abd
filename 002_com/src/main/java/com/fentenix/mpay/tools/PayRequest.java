/*
 * Builds a signed query string for a payment order and checks a returned signature against that
 * order. addParam fills a TreeMap, so the pairs come out sorted by key. genSignedUrlParamString
 * validates the order number, stores it in a static field, signs the fields and joins everything.
 * isLegalSign compares against that stored order number, so genSignedUrlParamString must run
 * before it. Both paths parse the key info into static key fields through Base64_decode.
 */
package com.fentenix.mpay.tools;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.mpay.secmgr.DesProxy;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PayRequest {
	private static final String TAG_WARESID = "waresid";
	private static final String TAG_PRICE = "price";
	private static final String TAG_QUALITY = "quantity";
	private static final String TAG_SIGNVALUE = "signvalue";
	private static final String TAG_EXORDERNO = "exorderno";
	private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";
	private static final String TAG_APPID = "appid";
	private static final String EQUALS = "=";
	private static final String SEPORATOR = "&";

	static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";
	static final int EXORDER_MAX_LENGTH = 50;
	/**
	 * Keys must be Strings because genSignedUrlParamString casts each key when it iterates.
	 */
	private Map mParamMap = new TreeMap();
	static final String TAG_APP = "PayRequest";
	private static String appPriKey;
	private static String appModKey;
	private static String mExorderno;

	public PayRequest() {
	}

	/**
	 * A null key is dropped because a naturally ordered TreeMap rejects null keys. A repeated key
	 * replaces the earlier value.
	 */
	public void addParam(String key, Object value) {
		if (key == null)
			return;

		mParamMap.put(key, value);
	}

	/**
	 * Decrypts sign with the parsed keys. The signature is legal when the plaintext starts with
	 * the order number saved by the last genSignedUrlParamString call.
	 */
	public static boolean isLegalSign(String sign, String app_keyinfo) {
		if (TextUtils.isEmpty(app_keyinfo)) {
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return false;
		}

		if (TextUtils.isEmpty(sign)) {
			Log.e(TAG_APP, "签名值为空，请检查!!");
			return false;
		}

		Base64_decode(app_keyinfo);
		sign = DesProxy.decSignPay(sign, appPriKey, appModKey);
		if (sign.startsWith(mExorderno)) {
			return true;
		}

		return false;
	}

	/**
	 * Expects the decoded text to be exactly two parts separated by '+'. For example, "p+m" sets
	 * the two keys to p and m, while "p+m+x" or text with no '+' sets both to empty. On a decode
	 * exception decodeStr stays empty, so both keys end up empty.
	 */
	private static void Base64_decode(String str) {

		String decodeStr = "";
		try {
			decodeStr = Base64.decode(str);
		} catch (UnsupportedEncodingException e) {
			appPriKey = "";
			appModKey = "";
		}

		String[] strs = decodeStr.split("\\+");

		if (strs.length != 2) {
			appPriKey = "";
			appModKey = "";
			return;
		}

		appPriKey = strs[0];
		appModKey = strs[1];

	}
        

	/**
	 * Concatenates waresid, cpprivateinfo, exorderno, price, quantity and appid in this fixed
	 * order, independent of map order. It then takes the MD5 of the trimmed string and encrypts
	 * that MD5 with the parsed keys.
	 */
	private String buildSignValue(Map param, String app_keyinfo) {
		StringBuilder sign = new StringBuilder();
		// A missing value plus "" produces the text "null", which is why the check below also
		// tests for "null".
		String cpprivateinfo = param.get("cpprivateinfo") + "";
		if (TextUtils.isEmpty(cpprivateinfo)
				|| cpprivateinfo.equalsIgnoreCase("null")) {
			cpprivateinfo = "";
		}
		
		if (param.get("quantity") == null) {
			// This writes into the caller's map, so a defaulted quantity=1 also appears in the
			// final query string.
			param.put("quantity", 1);
		}

		sign.append(param.get("waresid")).append(cpprivateinfo)
				.append(param.get("exorderno")).append(param.get("price"))
				.append(param.get("quantity")).append(param.get("appid"));
		
		String unsignValue = sign.toString();
		Log.e(TAG_APP, "unsignValue: " + unsignValue);
		String md5Value = DesProxy.md5Digest(unsignValue.trim());
		Base64_decode(app_keyinfo);
		return DesProxy.encSignPay(md5Value, appPriKey, appModKey);
	}

	/**
	 * Returns null when the order number is empty, longer than 50 characters or contains '=' or
	 * '&', or when the key info is empty. Otherwise it returns sorted pairs followed by the
	 * signature, for example "appid=1&exorderno=A1&...&signvalue=S".
	 */
	public String genSignedUrlParamString(String app_keyinfo){
		
		String orderno = (String) mParamMap.get(TAG_EXORDERNO);
		if(TextUtils.isEmpty(orderno)){
			Log.e(TAG_APP, "外部订单号不能为空");
			return null;
		}
		
		if (orderno.length() > EXORDER_MAX_LENGTH) {
			Log.e(TAG_APP, "外部订单号长度不能超过50位");
			return null;
		}
		
		// These characters are rejected because they would break the key=value&... format built
		// below.
		if (orderno.contains(EQUALS) || orderno.contains(SEPORATOR)) {
			Log.e(TAG_APP, "外部订单号不能包含" + EQUALS + "和" + SEPORATOR);
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Stored before the key info check, so a call that later returns null still replaces the
		// order number that isLegalSign compares against.
		mExorderno = orderno;
		if(TextUtils.isEmpty(app_keyinfo)){
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return null;
		}
		// The signature is computed before the iteration so that the defaulted quantity is already
		// in the map when the pairs are written.
		String signvalue = buildSignValue(mParamMap, app_keyinfo);
		Iterator iter = mParamMap.keySet().iterator();
		String key;
		while (iter.hasNext()) {
			key = (String) iter.next();
			sb.append(key).append(EQUALS).append(mParamMap.get(key))
					.append(SEPORATOR);
		}
		// Each pair is followed by '&', so signvalue comes last and no trailing separator remains.
		sb.append(TAG_SIGNVALUE).append(EQUALS).append(signvalue);
		return sb.toString(); 
	}
}
