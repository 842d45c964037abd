/*
 * Builds a signed payment parameter string and checks a returned signature. Callers fill an
 * instance with addParam. genSignedUrlParamString then validates the exorderno value, hashes a
 * fixed-order concatenation of selected fields with DesProxy.md5Digest, passes that digest to
 * DesProxy.encSignPay, and emits every parameter as key=value pairs joined by '&'. The decoded key
 * halves and the last exorderno live in static fields shared by all instances, so isLegalSign
 * depends on the exorderno stored by the most recent genSignedUrlParamString call.
 */
package com.fentenix.mpay.tools;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.secmgr.DesProxy;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PayRequest
{
	static final String TAG_APP = "PayRequest";
	private static final String SEPORATOR = "&";
	private static final String EQUALS = "=";
	private static final String TAG_APPID = "appid";
	private static final String TAG_WARESID = "waresid";
	private static final String TAG_PRICE = "price";
	private static final String TAG_QUALITY = "quantity";
	private static final String TAG_SIGNVALUE = "signvalue";
	private static final String TAG_EXORDERNO = "exorderno";
	private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";
	private static final String TAG_MMINITRESULT = "mminitresult";
	private static final String TAG_APPUSERID = "appuserid";

	private static final String TAG_MMAPPKEY = "mm_appkey";
	private static final String TAG_MMAPPID = "mm_appid";

	/**
	 * Set by Base64_decode just before each DesProxy call; being static, every instance sees the
	 * values from the latest decode.
	 */
	private static String appModKey;
	private static String appPriKey;
	/**
	 * Set by genSignedUrlParamString and compared by isLegalSign against the start of the decoded
	 * signature.
	 */
	private static String mExorderno;
	static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";
	static final int EXORDER_MAX_LENGTH = 50;
	private Map mParamMap;

	public PayRequest()
	{
		// A TreeMap keeps keys in ascending order, so the emitted string lists parameters
		// alphabetically, e.g. appid before exorderno before price.
		mParamMap = new TreeMap();
	}

	public void addParam(String key, Object data)
	{
		// Null keys are dropped, and a repeated key replaces the earlier value.
		if (key != null)
		{
			mParamMap.put(key, data);
		}
	}

	public static boolean isLegalSign(String signdata, String priKey) {

		String decodeValue = null;
		if (TextUtils.isEmpty(priKey))
		{
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return false;
		}
		if (TextUtils.isEmpty(signdata))
		{
			Log.e(TAG_APP, "签名值为空，请检查!!");
			return false;
		}
		Base64_decode(priKey);
		decodeValue = DesProxy.decSignPay(signdata, appPriKey, appModKey);
		// The signature counts as valid only when the decoded value begins with the exorderno of
		// the last generated request.
		if (decodeValue.startsWith(mExorderno))
		{
			return true;
		}
		return false;
	}

	private  static void Base64_decode(String priKey)
	{
		String modAndPri = "";
		try
		{
			modAndPri = Base64.decode(priKey);
		}
		catch (UnsupportedEncodingException e1)
		{
			appPriKey = "";
			appModKey = "";
			return;
		}
		// The decoded key must split into exactly two '+'-separated parts, private part first and
		// modulus second; e.g. "p+m" gives appPriKey "p" and appModKey "m", while "p+" splits into
		// one part and leaves both empty.
		String[] modandPri = modAndPri.split("\\+");
		if (modandPri.length != 2)
		{
			appPriKey = "";
			appModKey = "";
			return;
		}
		appPriKey = modandPri[0];
		appModKey = modandPri[1];
	}

	private String buildSignValue(Map map, String key)
	{
		StringBuilder sb = new StringBuilder();

		// Concatenating with "" turns a missing value into the text "null", which is why both
		// fields are compared with "null" and blanked.
		String cpprivateInfo = "" + map.get(TAG_CPPRIVATEINFO);
		if(TextUtils.isEmpty(cpprivateInfo) || cpprivateInfo.equalsIgnoreCase("null")){
			cpprivateInfo = "";
		}
		String buyerId = "" +map.get(TAG_APPUSERID);
		if(TextUtils.isEmpty(buyerId) || buyerId.equalsIgnoreCase("null")){
			buyerId = "";
		}

		// Quantity defaults to 1 and is written back into the map, so it also appears in the
		// emitted parameter string.
		if(map.get(TAG_QUALITY)==null)
			map.put(TAG_QUALITY, 1);
		
		// Field order is fixed and independent of map order; with no appuserid or cpprivateinfo,
		// waresid 1, exorderno A1, price 100 and appid x this yields "1A11001x".
		sb.append(buyerId)
				.append(map.get(TAG_WARESID))
				.append(cpprivateInfo)
				.append(map.get(TAG_EXORDERNO))
				.append(map.get(TAG_PRICE))
				.append(map.get(TAG_QUALITY))
				.append(map.get(TAG_APPID));

		String unsignValue = sb.toString();
		Log.e(TAG_APP, "unsignValue: " + unsignValue);
		String signPubValue = DesProxy.md5Digest(unsignValue.trim());
		Base64_decode(key);
		return DesProxy.encSignPay(signPubValue, appPriKey, appModKey);
	}

	public String genSignedUrlParamString(String key)
	{
		String exordNo = (String) mParamMap.get(TAG_EXORDERNO);
		if (TextUtils.isEmpty(exordNo))
		{
			Log.e(TAG_APP, "外部订单号不能为空");
			return null;
		}
		if (exordNo.length() > EXORDER_MAX_LENGTH)
		{
			Log.e(TAG_APP, "外部订单号长度不能超过50位");
			return null;
		}
		if (exordNo.contains(EQUALS) || exordNo.contains(SEPORATOR))
		{
			Log.e(TAG_APP, "外部订单号不能包含=和&");
			return null;
		}
		else
		{
			StringBuilder sb = new StringBuilder();
			// Stored before the key check, so isLegalSign sees this order number even when this
			// call then returns null.
			mExorderno = exordNo;
			if (TextUtils.isEmpty(key))
			{
				Log.e(TAG_APP, "商品私钥为空，请检查!!");
				return null;
			}
			// The sign value is computed before the loop because buildSignValue may add quantity
			// to the map, and the loop must then emit it.
			String signValue = buildSignValue(mParamMap, key);
			Set set = mParamMap.keySet();
			String keyString = null;
			Iterator iterator = set.iterator();
			while (iterator.hasNext())
			{
				keyString = (String) iterator.next();
				sb.append(keyString).append(EQUALS).append(mParamMap.get(keyString))
						.append(SEPORATOR);
			}
			// mminitresult and signvalue always follow the sorted parameters, with signvalue last
			// and no trailing '&'.
			sb.append(TAG_MMINITRESULT).append(EQUALS).append(SDKApi.mmInitResult)
					.append(SEPORATOR);
			sb.append(TAG_SIGNVALUE).append(EQUALS).append(signValue);
			return sb.toString();
			
		}
	}

	
	
}
