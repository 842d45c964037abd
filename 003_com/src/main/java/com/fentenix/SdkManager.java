/*
 * Holds one lazily created shared instance with the context, appId and pay config. The getters
 * return null until init or setConfig has run.
 */
package com.fentenix;

import android.content.Context;

import com.fentenix.interfaces.bean.PayConfigHelper;

/**
 * SDK 的全局状态：应用上下文、appId，以及收银台初始化后的配置（之前为 null）。
 */
public class SdkManager {

	private static SdkManager instance;
	private Context context;
	private PayConfigHelper config;
	public String appId = "";

	protected SdkManager() {
	}

	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public void init(Context context) {
		// The context is kept as given; no application context is taken from it.
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public PayConfigHelper getConfig() {
		return config;
	}

	public void setConfig(PayConfigHelper config) {
		this.config = config;
	}
}
