/*
 * Lazily creates one shared holder and, on that first getInstance call only, captures PayContext's
 * activity as the static context; lookupString just forwards keys to KeyValueLookup.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.PayContext;

public final class AppContextHolder
{
	private static AppContextHolder instance = null;
	private static Context appContext;
	
	public static AppContextHolder getInstance()
	{
		 if (instance == null)
	     {
			 instance = new AppContextHolder();
			 appContext = PayContext.getInstance().getActivity();
	     }
		 return instance;
	}
	
	public static String lookupString(String key)
	{
		return KeyValueLookup.lookup(key);
	}
	
}
