/*
 * Sends usage statistics through StatisticsAgent. reportAppInfo starts the agent with client, app
 * and device descriptions, and the two event methods send named events with a parameter map. Every
 * event carries CLIENT_VERSION and a user id built from the current PayActivity login name, which
 * is kept in a static field.
 */
package com.fentenix.pay.mobile.ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.statistics.api.StatisticsAgent;
import com.fentenix.statistics.model.AppInfo;
import com.fentenix.statistics.model.ClientInfo;
import com.fentenix.statistics.model.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics reporter
 *
 */
public final class StatisticsReporter {

    private static int reportCount = 0;

    /**
     * Overwritten by each event call, and set to an empty string when no PayActivity instance
     * exists.
     */
    private static String loginName;

    public static void reportAppInfo(Context context,String channelId) {
        ClientInfo iaii = new ClientInfo("",
                "3.3.5_1.0", "",
                channelId, "phone");
        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, this stays null and the agent starts without app info.
        AppInfo ai = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ai = new AppInfo(info.name, info.packageName, packageInfo.versionCode + "", "0",
                    "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.warn("statistics package name not found");
        }
        StatisticsAgent.init(context, iaii, ai, new DeviceInfo("N/A", "N/A",
                "N/A", "N/A", "N/A", "N/A"));
    }

    public static void reportEvent(String event,Map map){
        if (map==null){
            // A caller's non-null map is changed in place, so CLIENT_VERSION is added to that map.
            map=new HashMap();
        }
        map.put("CLIENT_VERSION","3.3.5_1.0");
        // The user id sent with every event is the cashier's login name followed by "_0_27_1".
        loginName = PayActivity.getInstance() == null ? "" : PayActivity.getInstance().LOGINNAME;
        StatisticsAgent.onEvent(event,loginName + "_0_27_1",map);
    }

    public static void reportEventCode(String event,String code){
        // A new map is built on each call, so only the version and the code are sent.
        Map map=new HashMap();
        map.put("CLIENT_VERSION", "3.3.5_1.0");
        map.put("CODE",code);
        loginName = PayActivity.getInstance() == null ? "" : PayActivity.getInstance().LOGINNAME;
        StatisticsAgent.onEvent(event,loginName + "_0_27_1",map);

    }

}
