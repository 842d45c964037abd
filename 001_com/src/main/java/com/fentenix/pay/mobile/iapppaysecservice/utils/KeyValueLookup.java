/*
 * Resolves a key against a static list of key/value entries by linear scan, returning the first
 * matching entry's value, or "" when the list is null or nothing matches.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 键值检索
 */
public final class KeyValueLookup
{
	private String key;
	private String value;
	private static ArrayList entries = null;
	
	/**
	 * 根据键字get出值，没有则返回空
	 * @param key 键
	 * @return String 值
	 */
	public static String lookup(String key)
	{
		if (entries != null)
		{
			Iterator resourceKeyValue = entries.iterator();
			KeyValueLookup kv;
			do
			{
				if (!(resourceKeyValue.hasNext()))
				{
					return "";
				}
				kv = (KeyValueLookup) resourceKeyValue.next();
			}
			while (!(kv.key.equals(key)));

			return kv.value;
		}

		return "";
	}

}
