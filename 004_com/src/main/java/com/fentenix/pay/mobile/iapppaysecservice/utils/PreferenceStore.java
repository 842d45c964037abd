package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 包装类，针对不同的文件存储采用不同的实例化对象即可。
 * 
 */
public final class PreferenceStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	/** 构造函数 */
	public PreferenceStore() {
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 *            上下文对象
	 */
	public PreferenceStore(Context c) {
		this.context = c;
		prefs = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 *            上下文对象
	 * @param f
	 *            SharedPreferences文件名
	 */
	public PreferenceStore(Context c, String f) {
		context = c;
		prefs = context.getSharedPreferences(f, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * 存储boolean类型数据
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public final void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取boolean类型数据
	 * 
	 * @param key
	 *            键
	 * @return boolean 返回查找的信息
	 */
	public final boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	/**
	 * 存储int类型数据
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public final void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 获取int类型数据
	 * 
	 * @param key
	 *            键
	 * @return int 返回查找的信息
	 */
	public final int getInt(String key) {
		return prefs.getInt(key, -1);
	}

	/**
	 * 存储String类型数据
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public final void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 将一个Map全部写到editor里面
	 * 
	 * @param map
	 *            map键值对
	 */
	public final void putAll(Map map) {
		for (String key : (Set<String>) map.keySet()) {
			String value = (String) map.get(key);
			editor.putString(key, value);
		}
	}

	/**
	 * 存储加密数据：先加密数据后存储
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public final void putEncryptedString(String key, String value) {

		// 加密键
		key = encryptKey(key);

		// 加密数据
		value = encryptKey(value);

		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获取String类型数据
	 * 
	 * @param key
	 *            键
	 * @param defValue
	 *            默认值。当该类数据不存在时使用该默认值
	 * @return String 返回所找到的数据，如果没有找到返回默认值
	 */
	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * 获取加密数据：取出后解密
	 * 
	 * @param key
	 *            键
	 * @param defValue
	 *            默认值。当该类数据不存在时使用该默认值
	 * @return String 返回所找到的数据，如果没有找到返回默认值
	 */
	public final String getEncryptedString(String key, String defValue) {

		// 加密键
		key = encryptKey(key);

		String values = "";
		try {
			values = prefs.getString(key, ""); // 获取数据
		} catch (Exception e) {
		}

		// 判断是否存在该加密数据
		if (StringUtils.isEmpty(values)) {
			return defValue;
		}

		if (prefs.contains(key)) {
			Context c = context;
			int keyIndex = KeyConfig.getInstance().getKeySeq(); // 调该索引值(密钥编号)
			if (keyIndex != -1) {
				String result = null; // 解密后数据
				result = DesProxy.decrypt(values, keyIndex);
				if (!StringUtils.isEmpty(result)) {
					values = result;
				}
			}
		}

		// 判断该加密数据是否存在
		if (TextUtils.isEmpty(values)) {
			return defValue;
		}
		return values;
	}

	/** 清除所有相关记录 */
	public final void clear() {
		editor.clear();
		editor.commit();
	}

	/**
	 * 删除某个键值
	 * 
	 * @param key
	 *            要删除的键值
	 * @param operateEncrypt
	 *            是否操作加密："true"-是，"false"-否
	 */
	public final void remove(String key, boolean operateEncrypt) {

		if (operateEncrypt) {
			// 加密键
			key = encryptKey(key);
		}

		editor.remove(key);
		editor.commit();
	}

	/**
	 * 加密
	 * 
	 * @param encryptString
	 *            需要加密的字符串
	 * @return String 返回已加密字符串。如果无法加密，则返回原值
	 */
	private String encryptKey(String encryptString) {

		// 获取数据加密索引，-1表示不需要加密  
		Context c = context;
		int keyIndex = KeyConfig.getInstance().getKeySeq(); // 调该索引值(密钥编号)
		if (keyIndex == -1) {
			// 存储数据时，如果初始化未成功，不用加密
			return encryptString;
		}

		// 需要加密
		String result = null;

		// 调加密函数进行加密
		result = DesProxy.encrypt(encryptString, keyIndex);

		// 判断该加密数据是否存在
		if (!StringUtils.isEmpty(result)) {
			encryptString = result; // 获取加密后数据
		}
		return encryptString;
	}
}
