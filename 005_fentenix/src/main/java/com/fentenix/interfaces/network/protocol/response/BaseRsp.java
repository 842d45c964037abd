/*
 * Decodes JSON replies by reflection into any class with a public no-argument constructor. Each
 * public non-static field whose name is a non-null key in the JSON is set from that value after
 * type conversion. Nested classes and arrays are decoded recursively. For BaseRsp subclasses the
 * same top-level object is decoded a second time into Header, which fills mHeader.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.utils.LogUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器应答：RetCode、ErrMsg 在应答的顶层（mHeader），其余字段按 public 字段名解析。
 */
public class BaseRsp {

	public static class Header {
		public int RetCode;
		public String ErrMsg;
	}

	private Header mHeader;

	public Header getmHeader() {
		return mHeader;
	}

	/** 解析失败时返回 null */
	public static <T> T decodeJson(Class<T> cls, JSONObject json) {
		if (json == null) {
			return null;
		}
		try {
			T rsp = decode(cls, json);
			// For BaseRsp subclasses, RetCode and ErrMsg are read from the same top-level object
			// as the other fields.
			if (rsp instanceof BaseRsp) {
				((BaseRsp) rsp).mHeader = decode(Header.class, json);
			}
			return rsp;
		} catch (Exception e) {
			LogUtil.e("decode " + cls.getSimpleName() + " failed " + e);
			// Any conversion or reflection failure returns null, so callers cannot tell a bad
			// reply from a null input.
			return null;
		}
	}

	private static <T> T decode(Class<T> cls, JSONObject json) throws Exception {
		T obj = cls.newInstance();
		for (Field field : cls.getFields()) {
			// Missing keys and JSON nulls leave the field at its default value.
			if (!Modifier.isStatic(field.getModifiers()) && !json.isNull(field.getName())) {
				field.set(obj, value(field.getType(), json.get(field.getName())));
			}
		}
		return obj;
	}

	private static Object value(Class<?> type, Object v) throws Exception {
		if (type == String.class) {
			// Any value becomes text: the number 5 becomes "5".
			return String.valueOf(v);
		} else if (type == int.class || type == Integer.class) {
			// Numbers are truncated (12.7 gives 12); strings are trimmed and parsed, so " 12 "
			// gives 12 and "abc" fails the whole decode.
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
		} else if (type == long.class || type == Long.class) {
			return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
		} else if (type == boolean.class || type == Boolean.class) {
			// Only text equal to "true", in any letter case, gives true; 1 gives false.
			return Boolean.valueOf(v.toString());
		} else if (type.isArray()) {
			JSONArray items = (JSONArray) v;
			Object array = Array.newInstance(type.getComponentType(), items.length());
			for (int i = 0; i < items.length(); i++) {
				Array.set(array, i, value(type.getComponentType(), items.get(i)));
			}
			return array;
		}
		// Any other type is treated as a nested object; a value that is not a JSONObject fails the
		// cast, and decodeJson returns null.
		return decode(type, (JSONObject) v);
	}
}
