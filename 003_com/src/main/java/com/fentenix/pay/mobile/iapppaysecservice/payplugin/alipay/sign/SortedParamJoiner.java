/*
 * Joins map entries into key=value pairs separated by '&', in ascending key order, producing the
 * exact text that RequestSigner signs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 拼接排序的参数
 *
 */
public final class SortedParamJoiner {

    /**
     *
     * 把Map<String,String> 中的key和value使用'='拼接，
     * 多个key-value用'&'连接， key按照字母排序 例子：
     * buildSortedQuery({charset=utf-8, imgurl=http://pic.taobao.com/xx.jpg,
     * itemid=10010,prdid=0001})=
     * charset=utf-8&imgurl=http://pic.taobao.com/xx.jpg&itemid
     * =10010&prdid=0001
     */
	public static String buildSortedQuery(Map<String,String> buf){
		List<String> keys=new ArrayList<String>(buf.keySet());		
		// String ordering is case-sensitive, so uppercase keys sort before lowercase ones.
		Collections.sort(keys);
		String body = "";
		for(int i=0;i<keys.size();i++){
			String key = keys.get(i);
			String value = buf.get(key);

			// The last pair gets no trailing '&'; for example {b=2, a=1} gives a=1&b=2, and an
			// empty map gives an empty string.
			if(i==keys.size()-1){
				body = body + key + "=" + value;
			}else{
				body = body + key + "=" + value + "&";
			}
		}
		return body;
	}
}
