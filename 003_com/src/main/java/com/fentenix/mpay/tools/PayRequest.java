/*
 * Collects order parameters in a key-sorted map, turns them into a signed key=value string, and
 * checks a returned signature. genSignedOrdingParams validates the external order number, stores
 * it in the static mExorderno, and signs an MD5 of fixed fields using the key split by
 * Base64_decode. It then writes every map entry in key order, followed by signvalue. isLegalSign
 * decodes a key in the same format, decrypts the signature through DesProxy, and accepts it only
 * if the result starts with the order number stored by the last genSignedOrdingParams call. The
 * decoded key parts and the order number are static and shared by all instances, and each call
 * overwrites them.
 */
package com.fentenix.mpay.tools;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.mpay.secmgr.DesProxy;
import com.fentenix.pay.api.android.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 用来管理所有请求支付中心的参数
 */
public class PayRequest {

  
    /**
     * A TreeMap keeps keys in natural order, which fixes the order of the pairs in the output
     * string.
     */
    private Map mParamMap = new TreeMap(); // 使用该属性存放参数
    
    private static String appPriKey; // 私钥

    private static String appModKey; // 模

    static final String TAG_APP = "PayRequest";

    /**
     * Written by genSignedOrdingParams and read by isLegalSign, so the result of a check depends
     * on the most recent generation call.
     */
    private static String mExorderno;

    private static final String TAG_APPID = "appid";

    private static final String TAG_WARESID = "waresid";

    private static final String TAG_PRICE = "price";

    private static final String TAG_QUALITY = "quantity";

    private static final String TAG_SIGNVALUE = "signvalue";

    private static final String TAG_EXORDERNO = "exorderno";

    private static final String TAG_CPPRIVATEINFO = "cpprivateinfo";

    private static final String TAG_APPUSERID = "appuserid";

    private static final String TAG_WARESNAME = "warsename";

    private static final String SEPORATOR = "&";

    private static final String EQUALS = "=";

    static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than 50!";

    static final int EXORDER_MAX_LENGTH = 50;

    public PayRequest() {
    }

    /**
     * 添加请求参数，key 为空时忽略
     */
    public void addParam(String key, Object value) {
        // A null key is dropped because a naturally ordered TreeMap rejects null keys; a null
        // value is kept and later printed as "null".
        if (key != null) {
            mParamMap.put(key, value);
        }
    }

    /**
     * 验签
     */
    public static boolean isLegalSign(String sign, String priKey) {
        if(TextUtils.isEmpty(priKey)){
            Log.e(TAG_APP,"商品私钥为空，请检查!!");
            return false;
        }
        if(TextUtils.isEmpty(sign)){
            Log.e(TAG_APP,"签名值为空，请检查!!");
            return false;
        }
        // Overwrites the static appPriKey and appModKey that are used in the next line.
        Base64_decode(priKey);
        String req = DesProxy.decSignPay(sign, appPriKey, appModKey);
        if (req.startsWith(mExorderno)) {// 解密后以外部订单号开头的验签串都验证通过!!
            return true;
        } else
            return false;
    }

    // 私钥串解码后按 "+" 分为私钥和模，格式不对时都置空
    private static void Base64_decode(String priKey) {
        String newPriKey = "";
        try {
            newPriKey = Base64.decode(priKey);
        } catch (UnsupportedEncodingException e) {
            appPriKey = "";
            appModKey = "";
            return;
        }
        // Splits on a literal plus: decoded "abc+def" gives key "abc" and modulus "def"; "abc",
        // "abc+" or "a+b+c" give a count other than 2, so both parts become empty.
        String[] separatekey = newPriKey.split("\\+");
        if (separatekey.length != 2) {
            appPriKey = "";
            appModKey = "";
            return;
        }
        appPriKey = separatekey[0];
        appModKey = separatekey[1];
    }

    // 计算验签，具体见( MD5(appuserid+waresid+cpprivateinfo+exorderno+price+
    // quantity+ appid) )
    private String buildSignValue(Map paramsMap, String priKey) {

        StringBuilder unsignValue = new StringBuilder();
        // Appending "" turns a missing value into the text "null", which is why both empty and
        // "null" are normalised to "".
        String cpprivateinfo = paramsMap.get("cpprivateinfo") + "";
        if (TextUtils.isEmpty(cpprivateinfo) || cpprivateinfo.equalsIgnoreCase("null")) {
            cpprivateinfo = "";
        }
        String appuserid = paramsMap.get("appuserid") + "";
        if (TextUtils.isEmpty(appuserid) || appuserid.equalsIgnoreCase("null")) {
            appuserid = "";
        }
        // The default quantity of 1 is written into the map itself, so it also appears in the
        // output string.
        if (paramsMap.get("quantity") == null) {
            paramsMap.put("quantity", Integer.valueOf(1));
        }
        // Fields are joined without separators, for example appuserid "u1", waresid 1, no
        // cpprivateinfo, exorderno "o9", price 100, quantity 1 and appid "a" give "u11o91001a"; a
        // missing waresid, price or appid is written as "null".
        unsignValue.append(appuserid).append(paramsMap.get("waresid")).append(cpprivateinfo).append(
                paramsMap.get("exorderno")).append(
                paramsMap.get("price")).append(
                paramsMap.get("quantity")).append(paramsMap.get("appid"));
        String sourceUnsign = unsignValue.toString();
        Log.e(TAG_APP, "unsignValue: " + sourceUnsign);
        String md5 = DesProxy.md5Digest(sourceUnsign.trim());
        Base64_decode(priKey);
        return DesProxy.encSignPay(md5, appPriKey, appModKey);
    }

    /**
     * 生成标准参数串
     */
    public String genSignedOrdingParams(String priKey) {
        String exorderno = (String) mParamMap.get(TAG_EXORDERNO);
        if (TextUtils.isEmpty(exorderno)) {
            Log.e(TAG_APP, "外部订单号不能为空");
            return null;
        }
        // Checks in order: empty, longer than 50 characters, then containing the characters that
        // separate pairs in the output.
        if (exorderno.length() > EXORDER_MAX_LENGTH) {
            Log.e(TAG_APP, "外部订单号长度不能超过" + EXORDER_MAX_LENGTH + "位");
            return null;
        }
        if (exorderno.contains(EQUALS) || exorderno.contains(SEPORATOR)) {
            Log.e(TAG_APP, "外部订单号不能包含" + EQUALS + "和" + SEPORATOR);
            return null;
        }
        StringBuilder orderStringBuilder = new StringBuilder();
        // Recorded before the key check, so it changes even when that check then fails and null is
        // returned.
        mExorderno = exorderno;
        if(TextUtils.isEmpty(priKey)){
            Log.e(TAG_APP,"商品私钥为空，请检查!!");
            return null;
        }
        // Signed before the loop runs, so the quantity default added during signing is included in
        // the listed pairs.
        String signValue = buildSignValue(mParamMap, priKey);
        // Each entry is written as key=value& in ascending key order, and signvalue is appended
        // last without a trailing separator.
        for (String key : (Set<String>) mParamMap.keySet()) {
            orderStringBuilder.append(key).append(EQUALS).append(mParamMap.get(key) + "").append(SEPORATOR);
        }
        orderStringBuilder.append(TAG_SIGNVALUE).append(EQUALS).append(signValue);
        return orderStringBuilder.toString();
    }

    public String genSignedUrlParamString(String priKey) {
        // Adds mminitresult to the map before signing, so it appears in the output string but is
        // not among the fields that buildSignValue hashes.
        mParamMap.put("mminitresult", com.fentenix.mpay.ifmgr.SDKApi.mmInitResult);
        return genSignedOrdingParams(priKey);
    }
}
