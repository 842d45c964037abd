/*
 * Turns an object's getters into the string that is signed for a payment order. toNameValuePairs
 * uses reflection to read each public get method that returns int or String, naming each pair
 * after its getter. buildSignString then sorts those pairs by name, ignoring case, and joins the
 * non-empty ones as name=value separated by an ampersand, leaving out user_id.
 */
package com.fentenix.fastpay.task.plugin.zenbevio;

import android.util.Log;

import com.fentenix.fastpay.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ZenbevioSignBuilder {

	/**
	 * Returns null for a null object. Getters with other return types keep the value "" and are
	 * dropped, as are null String results, while an int getter whose call throws yields "0". The
	 * name drops the leading "get" and lowercases the next character, so getOid_partner gives
	 * oid_partner.
	 */
	private static List toNameValuePairs(Object  _object){
		if(_object == null){
	        return null;
	    }else{
	        List parameterList = new ArrayList();
	        Method[] _method = _object.getClass().getMethods();
	        for(Method m : _method){
	            // Any method whose name starts with getClass is skipped, not only getClass itself.
	            if(m != null && m.getName().startsWith("get") && !m.getName().startsWith("getClass")){
	                String value = "";
	                try {
	                	String _rt = m.getReturnType().getSimpleName();
	                    if(_rt.equalsIgnoreCase("int")) {
	                    	int v = 0;
	                    	try {
	                    		v = (Integer) m.invoke(_object);
	                    	} catch (InvocationTargetException e) {
	                    		Logger.error("InvocationTargetException", e.getMessage());
	        	            }
	                        value = String.valueOf(v);
	                    } else if(_rt.equalsIgnoreCase("String")) {
	                    	try {
	                    		value = (String) m.invoke(_object);
	                    	} catch (InvocationTargetException e) {
	                    		Logger.error("InvocationTargetException", e.getMessage());
	        	            }
	                    }
	                    if(value == null || value == ""){
	                        continue;
	                    }
	                    String itemName = m.getName().replaceFirst("get", "");
	                    // 小写第一个字符
	                    if (itemName != null && itemName.length() > 0) {  
	                    	itemName = String.valueOf(itemName.charAt(0)).toLowerCase()  
	                        + itemName.substring(1);  
	                    }
	                    parameterList.add(new BasicNameValuePair(itemName, value));
	                } catch (IllegalArgumentException e) {
	                	Logger.error("IllegalArgumentException", e.getMessage());
	                } catch (IllegalAccessException e) {
	                	Logger.error("IllegalAccessException", e.getMessage());
	                }

	            }
	        }
	        return parameterList;
	    }
	}
	
	/**
	 * Example: the pairs oid_partner=P1, user_id=U7 and money_order=19.99 give
	 * "money_order=19.99&oid_partner=P1". A null object returns null, and an object with no usable
	 * getters returns an empty string.
	 */
	public static String buildSignString(Object obj) {
		List list;
		if ((list = toNameValuePairs(obj)) == null) {
			return null;
		}
		Collections.sort(list, new Comparator() {
			public final int compare(Object obj1, Object obj2) {
				NameValuePair namevaluepair = (NameValuePair) obj1;
				NameValuePair namevaluepair1 = (NameValuePair) obj2;
				return namevaluepair.getName().compareToIgnoreCase(namevaluepair1.getName());
			}
		});
		StringBuffer stringbuffer = new StringBuffer();
		NameValuePair namevaluepair;
		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			namevaluepair = (NameValuePair) iterator.next();
			if (null != namevaluepair.getValue() && !"".equals(namevaluepair.getValue()) && !namevaluepair.getName().equals("user_id")) {
				stringbuffer.append(namevaluepair.getName());
				stringbuffer.append("=");
				stringbuffer.append(namevaluepair.getValue());
				stringbuffer.append("&");
			}
		}
		String s = stringbuffer.toString();
		// Removes the separator appended after the last pair.
		if (stringbuffer.toString().endsWith("&")) {
			s = stringbuffer.substring(0, stringbuffer.length() - 1);
		}
		Log.v("待签名串", s);
		return s;
	}
}
