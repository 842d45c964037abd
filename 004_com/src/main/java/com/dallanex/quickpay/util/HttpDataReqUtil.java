/*
 * Builds the form parameters of an encrypted request: funCode, rpid from OrderIdGenerator,
 * secretKey and secretData. Each call generates a new key with AesUtil and passes it, with a
 * built-in hex constant, to RsaUtil.encrypt for secretKey. It encrypts the GBK bytes of the plain
 * text with that key for secretData. The public overloads turn an object, a map or key-value rows
 * into "k=v&k=v" text, and all of them end in the private String version.
 */
package com.dallanex.quickpay.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HttpDataReqUtil {

    private static ArrayList getReqPairs(String funCode, String secretDataPlain, Context mContext) {
        ArrayList pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("funCode", funCode));
        pairs.add(new BasicNameValuePair("rpid", OrderIdGenerator.generateId(mContext)));
        String aesKey = AesUtil.generateKey();
        pairs.add(new BasicNameValuePair("secretKey", RsaUtil.encrypt(aesKey, "30819F300D06092AA1418E1293B1EBCD499D9D6DDC9C4D0C9F92CFB25572AEC35CD1684655F0B285B41DE07EF7E551CAAEA550ECBA57FB07427A17240773085B143A50E4EAAF75067E6163732948CEB7E84144746BDE9520E7A6A6633D692BD078EA1B8D2E74A29B3497CA4A2E46C644341A960162F6BCFFE8A144823C163FC7B1AFC0C10A0BF8CCEB25233108DD57159058CB076A4A7FCF971FB1067675C57A872E")));
        try {
            // Only this step is inside the try, so a failure here, in the encoding or in the
            // cipher, returns null instead of a partial list.
            pairs.add(new BasicNameValuePair("secretData", AesUtil.encode(AesUtil.encrypt(secretDataPlain.getBytes("GBK"), aesKey.getBytes()))));
            return pairs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList getReqPairs(String funCode, Object secretDataObj, Context mContext) {
        // Uses the object's toString as the plain text; a null object throws NullPointerException.
        return HttpDataReqUtil.getReqPairs(funCode, secretDataObj.toString(), mContext);
    }


    public static ArrayList getReqPairs(String funCode, Map secretDataMap, Context mContext) {
        StringBuilder plain = new StringBuilder();
        try {
            // Keys and values must be Strings, or the cast fails and null is returned; {a=1, b=2}
            // gives "a=1&b=2" in the map's iteration order.
            Iterator entries = ((Map) secretDataMap).entrySet().iterator();
            while (entries.hasNext()) {
                Object entry = entries.next();
                String key = (String)((Map.Entry) entry).getKey();
                String value = (String)((Map.Entry) entry).getValue();
                plain.append(key).append("=").append(value).append("&");
            }
        } catch (Exception e) {
            new StringBuilder().append("请求参数组装明文错误:").append(secretDataMap);
            e.printStackTrace();
            return null;
        }
        // Drops the final '&'; an empty map leaves nothing to drop, and substring(0, -1) throws.
        String secretDataPlain = plain.substring(0, plain.length() - 1);
        return HttpDataReqUtil.getReqPairs(funCode, secretDataPlain, mContext);
    }


    public static ArrayList getReqPairs(String funCode, String[][] paramList, Context mContext) {
        StringBuilder plain = new StringBuilder();
        try {
            String[][] params = paramList;
            int count = params.length;
            int index = 0;
            while (index < count) {
                String[] pair = params[index];
                // Every row must be a two-element array, or the whole call returns null;
                // {{"a","1"}} gives "a=1".
                if (pair.length == 2) {
                    plain.append(pair[0]).append("=").append(pair[1]).append("&");
                    index++;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String secretDataPlain = plain.substring(0, plain.length() - 1);
        return HttpDataReqUtil.getReqPairs(funCode, secretDataPlain, mContext);
    }

}
