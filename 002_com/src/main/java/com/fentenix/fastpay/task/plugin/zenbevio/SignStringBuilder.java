/*
 * Turns an object's public getters into a sorted "name=value&name=value" string that is then
 * signed. collectGetterValues reflects over the public get-methods, keeps int and String results,
 * and lowercases the first letter of each derived property name. buildSignString sorts those pairs
 * with ParamNameComparator, drops empty values and the user_id entry, and joins the rest with "&".
 * A null source object yields null rather than an empty string.
 */
package com.fentenix.fastpay.task.plugin.zenbevio;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SignStringBuilder {
	
	/**
     * <p>
     * 通过反射机制，遍历一个POJO对象的所有的getter方法，并获取返回值，最后返回一个
     * 元素为NameValuePair的列表。单个NameValuePair包含的值表示对应的getter方法的返回值。
     * getter方法必须符合命名规范
     * </p>
     * 
     * @param srcObj　源对象
     * @return NameValuePair列表
     */
    private static List collectGetterValues(Object srcObj) {
        if(srcObj == null) {
            return null;
        }
        List nameValuePairs = new ArrayList();
        
        // getMethods returns public methods including inherited ones, so getters declared on
        // superclasses are collected too; getClass is excluded by name just below.
        Method[] allMethods = srcObj.getClass().getMethods();
        for(int i=0; i < allMethods.length; i++) {
            Method currentMethod = allMethods[i];
            // 方法必须以get开头
            if(currentMethod == null || !currentMethod.getName().startsWith("get")
                    || currentMethod.getName().startsWith("getClass"))  {
                continue;
            }
            // 仅仅支持返回值类型为int和String的方法
            Object retObj = null;
            String retString = "";
            try {
            	// 取返回值
				String returnType = currentMethod.getReturnType().getSimpleName();
				// Only int and String return types are read; for any other type retString stays ""
				// and the method is skipped by the empty check below.
				if(returnType.equalsIgnoreCase("int")) {
					int intValue = 0;
					try {
					 	// If the getter throws, the exception is swallowed and the value stays 0,
					 	// so a failing int getter still contributes "0".
					 	intValue = (Integer) currentMethod.invoke(srcObj);
					} catch(InvocationTargetException e) {
						// 吃掉异常
						e.getMessage();
					}
					retString = String.valueOf(intValue);
				} else if(returnType.equalsIgnoreCase("String")) {
					try {
						retObj = currentMethod.invoke(srcObj);
						retString =((String)retObj);
					} catch(InvocationTargetException e) {
						// 吃掉异常
						e.getMessage();
					}
					
				}
				// Skips null String results, so unset fields never reach the pair list.
				if(retString == null || retString == "")continue;
				
				// Derives the key from the getter name: getNo_order becomes "No_order", then the
				// first letter is lowercased below to give "no_order".
				String newName = currentMethod.getName().replaceFirst("get", "");
				
				if(newName != null && newName.length() > 0) {
					char first = newName.charAt(0);
					String newfirst = String.valueOf(first).toLowerCase();
					newName = newfirst + newName.substring(1);
				}
				
				NameValuePair currentNV = new BasicNameValuePair(newName, 
						retString);
				nameValuePairs.add(currentNV);
				
			} catch (IllegalArgumentException e) {
				// 吃掉异常
				e.getMessage();
			} catch (IllegalAccessException e) {
				// 吃掉异常
				e.getMessage();
			}
        }
        
        return nameValuePairs;
    }
    
    /**
     * <p>
     * 通过反射机制，遍历构造参数字符串。参数字符串的格式为: a=b&c=d&e=f&...
     * </p>
     * 
     * @param srcObj　源对象
     * @return 参数字符串
     */
    public static String buildSignString(Object srcObj) {
        List nameValuePairs = collectGetterValues(srcObj);
        if(nameValuePairs == null) {
            return null;
        }
        // 按照参数名对列表进行排序
        Collections.sort(nameValuePairs, new ParamNameComparator());
        // 构造参数字符串
        StringBuffer sb = new StringBuffer();
        Iterator iter = nameValuePairs.iterator();
        while(iter.hasNext()) {
            NameValuePair nv = (NameValuePair)iter.next();
            // user_id is collected like any other getter but never appears in the string; pairs
            // with null or empty values are dropped here as well.
            if(null == nv.getValue() 
            		|| "".equals(nv.getValue())
            		|| nv.getName().equals("user_id")) {
                continue;
            }
            sb.append(nv.getName());
            sb.append("=");
            sb.append(nv.getValue());
            sb.append("&");
        }
        String reString = sb.toString();
    	// Strips the "&" appended after the last pair; with no pairs the result is "".
    	if(sb.toString().endsWith("&")) {
    		reString = sb.substring(0, sb.length() - 1);
    	}
    	Log.v("待签名串", reString);
        return reString;
    }
}
