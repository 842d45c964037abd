package com.dallanex.quickpay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件存储处理类
 */
public final class ConfigStore {
		
	private Context context = null;
	public ConfigStore(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 保存字符串值
	 * @param key
	 * @param value
	 */
	public void saveString(String key, String value)
	{
		// All keys share the private "DallanexSDKConfig" preferences file; commit writes
		// synchronously.
		SharedPreferences configStore = context.getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configStore.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 读取字符串值
	 * 若没有找到则返回空串
	 * @param key
	 * @return
	 */
	public String getString(String key)
	{
		SharedPreferences configStore = context.getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE);
		// A missing key gives "", the same as a stored empty value.
		if(configStore.contains(key))
		{
			return configStore.getString(key, "");
		}else
		{
			return "";
		}
	}
}
