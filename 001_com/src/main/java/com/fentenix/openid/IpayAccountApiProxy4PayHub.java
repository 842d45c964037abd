/*
 * Static gateway for the cashier. Each method passes its caller object to checkCaller, logs, then
 * forwards to the IpayAccountApi singleton, AccountCacheHelper or OpenIdSTask.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户相关API Proxy
 * 
 * @see IpayAccountApi
 */
public class IpayAccountApiProxy4PayHub {

	public static ArrayList getCachedAccounts(Object object, Context context) {
		checkCaller(object);

		LogUtil.e("permission entered");
		IpayAccountApi instance = IpayAccountApi.getInstance();
		// getCachedAccounts is static in IpayAccountApi, so the instance only serves as the
		// qualifier.
		return instance.getCachedAccounts(context);
	}

	protected static void beginNamedLoginSession(Object object, String name,
			Activity activity, IAccountCallback callback) {
		checkCaller(object);

		LogUtil.e("permission entered");
		IpayAccountApi.getInstance().beginNamedLoginSession(name, activity,
				callback);
	}

	public static void showLoginUI(Object object, Activity activity,
			String appId, IAccountCallback callback) {
		checkCaller(object);

		LogUtil.e("permission entered");
		// Opens the cashier login dialog outside relogin mode.
		IpayAccountApi.getInstance().loginUI4PayHub(activity, appId,
				callback, false);
	}

	protected static void beginLoginSession(Object object, Activity activity,
			IAccountCallback callback) {
		checkCaller(object);

		LogUtil.e("permission entered");
		IpayAccountApi.getInstance().beginLoginSession(activity, callback);
	}

	/**
	 * 删除本地缓存的某用户信息
	 */
	public static void removeCachedAccount(Object object, Context context,
			String userName) {
		checkCaller(object);

		LogUtil.e("permission entered");
		// The same clearUserDc call that IpayAccountApi makes after a failed auto-login attempt.
		AccountCacheHelper.getInstance().clearUserDc(context, userName);
	}

	/**
	 * 获取帐号列表
	 */
	@SuppressWarnings("rawtypes")
	public static List getAccountList(Object object) {
		checkCaller(object);

		LogUtil.e("permission entered");
		IpayAccountApi instance = IpayAccountApi.getInstance();
		return instance.getAccountList();
	}

	/**
	 * Logs the given object and returns true.
	 */
	private static boolean checkCaller(Object caller) {
		LogUtil.e("object " + caller);
		return true;

	}

	protected static void endSession(Object object, Activity activity) {
		checkCaller(object);

		LogUtil.e("permission entered");
		// Ends the current session directly through OpenIdSTask, with no dialog involved.
		OpenIdSTask.getInstance().endSession2(activity);
	}
}
