package com.fentenix.fastpay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 
 * @ClassName: NetworkUtil 
 * @Description: 网络工具类
 * 
 */
public final class NetworkUtil {

	/**
	 * 判定网络是否能连接的上
	 * 
	 * @param context
	 * @return 网络可用时为true
	 */
	public static boolean isNetworkAvailable(Context context) {
		//判断上下文
		if (context == null) {
			return false;
		}
		//连接管理对象
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return false;
		}
		//活动网络
		NetworkInfo info = connManager.getActiveNetworkInfo();
		//判断网络连接
		if ((info != null) && (info.isAvailable())) {
			return true;
		}
		return false;
	}
}
