/*
 * Builds a signed query string of payment parameters and checks a returned sign value. Parameters
 * go into a TreeMap, so they come out in key order. genSignedUrlParamString validates exorderno,
 * signs a fixed-order concatenation of selected fields and appends signvalue last. The product key
 * is split into two parts kept in static fields. isLegalSign compares against the static exorderno
 * stored by the last genSignedUrlParamString call, so that call must come first.
 */
package com.fentenix.mpay.tools;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

public class PayRequest{
	
	private static final String EQUALS = "=";
	private final static String SEPORATOR = "&";
	
	private static final String TAG_APPID = "appid";
	private static final String TAG_WARESID = "waresid";
	private static final String TAG_PRICE = "price";
	private static final String TAG_QUALITY = "quantity";
	private static final String TAG_SIGNVALUE = "signvalue";
	private static final String TAG_EXORDERNO = "exorderno";
	private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";
	
	static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";
	static final int EXORDER_MAX_LENGTH = 50;
    static final String TAG_APP = "PayRequest";
    
    /**
     * The TreeMap keeps keys sorted, so the emitted string lists them alphabetically, for example
     * appid before exorderno before price.
     */
    private Map mParamMap = new TreeMap();
   
    /**
     * Null keys are ignored; adding an existing key replaces its value.
     */
    public void addParam(String key,Object value){
        if(key != null){
            mParamMap.put(key,value);
        }
    }

    private static String appPriKey,appModKey;
    private static String mExorderno;
	/**
	 * 对签名值进行验签
	 * @param signValue
	 * @param productKey
	 * @return
	 */
    public static boolean isLegalSign(String signValue,String productKey){
    	if(TextUtils.isEmpty(productKey)){
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return false;
		}
		if(TextUtils.isEmpty(signValue)){
			Log.e(TAG_APP, "签名值为空，请检查!!");
			return false;
		}
		
		Base64_decode(productKey);
		signValue =  DesProxy.decrypt(signValue, appPriKey, appModKey );
		// The sign is accepted only when the decrypted text begins with the exorderno saved by
		// genSignedUrlParamString.
		if(signValue.startsWith(mExorderno)){
			return true;
		}else{
			return false;
		}
    }
    private static void Base64_decode(String productKey){
    	String result = "";
    	try {
			 result = Base64.decode(productKey);
			 
		} catch (UnsupportedEncodingException e) {
 			appPriKey = "";
			appModKey = "";
		}
    	// The decoded key must split on '+' into exactly two parts: the first goes to appPriKey
    	// and the second to appModKey. Any other count leaves both empty.
    	String[] priArr = result.split("\\+");
 		if(priArr.length != 2){
			appPriKey = "";
			appModKey = "";
		}else{
			 appPriKey = priArr[0];
			 appModKey = priArr[1];
		}
    }
	/**
	 * 构造签名值
	 * @param params
	 * @param productKey
	 * @return
	 */
    private String buildSignValue(Map params,String productKey){
    	StringBuilder sb = new StringBuilder();
    	// Concatenating with "" turns a missing entry into the text null, which is mapped back to
    	// empty here.
    	String cpprivateinfo = params.get(TAG_CPPRIVATEINFO)+"";
		if (TextUtils.isEmpty(cpprivateinfo) || cpprivateinfo.equalsIgnoreCase("null")) {
			cpprivateinfo = "";
		}
		// The default quantity of 1 is written into the map itself, so it also appears in the
		// emitted parameter string.
		if(params.get(TAG_QUALITY)==null){
			params.put(TAG_QUALITY, 1);
		}

		// The sign input order is fixed regardless of map order: waresid, cpprivateinfo,
		// exorderno, price, quantity, appid. For example, w1, empty, o9, 100, 1 and a2 give
		// w1o91001a2.
		sb.append(params.get(TAG_WARESID)).append(cpprivateinfo)
				.append(params.get(TAG_EXORDERNO)).append(params.get(TAG_PRICE))
				.append(params.get(TAG_QUALITY)).append(params.get(TAG_APPID));
        String unsignValue =  sb.toString();
        Log.e(TAG_APP, "unsignValue: " + unsignValue);
        String signValue = DesProxy.hash(unsignValue.trim());
        
        Base64_decode(productKey);
        return DesProxy.encrypt(signValue, appPriKey, appModKey);
	}
    /**
     * 生成带签名值的参数串
     * @param productKey 商品密钥
     * @return 带签名值的参数串
     */
    public String genSignedUrlParamString(String productKey){
        String excporderno = (String)mParamMap.get(TAG_EXORDERNO);
        if(TextUtils.isEmpty(excporderno)){
            Log.e(TAG_APP, "外部订单号不能为空");
            return null;
        }
        // The order number must be 1 to 50 characters and contain no = or &, since either would
        // break the key=value&key=value format.
        if(excporderno.length() > 50){
            Log.e(TAG_APP,"外部订单号长度不能超过50位");
            return null;
        }
        if( excporderno.contains(EQUALS) ||
            excporderno.contains(SEPORATOR)){
            Log.e(TAG_APP,"外部订单号不能包含"+EQUALS+"和"+SEPORATOR);
            return null;    
        }
        StringBuilder urlBuilder = new StringBuilder();
        mExorderno = excporderno;
        if(TextUtils.isEmpty(productKey)){
			Log.e(TAG_APP, "商品私钥为空，请检查!!");
			return null;
		}
        
        // Signing runs before the loop so that a defaulted quantity is included in the output
        // string.
        String signValue = buildSignValue((Map)mParamMap,productKey);
        
        for(Object key:mParamMap.keySet()){
            urlBuilder.append(key).append(EQUALS).append(mParamMap.get(key)).append(SEPORATOR);
        }
        urlBuilder.append(TAG_SIGNVALUE).append(EQUALS).append(signValue);
        return urlBuilder.toString();
    }
}
