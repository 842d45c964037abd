/*
 * Resolves resource ids and strings through ResourceHelper, using the context held by
 * PaySdkContext, and builds a cache file path from the app's files directory and app name.
 * getLocalizedString prefers a StringStore value and falls back to the resource string when that
 * value is null or empty.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

public final class ResourceStrings
{

    public static int getResourceId(String s)
    {
        // getInstance is called only for its side effect of binding the current context before the
        // static lookup; the instance it returns is ignored.
        ResourceHelper.getInstance(PaySdkContext.getInstance()
                .getContext());
        return ResourceHelper.getId(s);
    }

    public static String getCacheFilePath()
    {
        String appName1 = PaySdkContext.getInstance().getAppName();
        String cacheRoot = PaySdkContext.getInstance().getContext().getFilesDir().getAbsolutePath();
        // For example, files directory "/data/x/files" and app name "Demo" give
        // "/data/x/files/Demo.txt".
        return (new StringBuilder()).append(cacheRoot).append("/").append(appName1).append(".txt").toString();
    }

    public static String getLocalizedString(String key)
    {
        StringStore.getInstance();
        String value = StringStore.getString(key);
        if(TextUtils.isEmpty(value))
            return getResourceString(key);
        else
            return value;
    }

    public static String getResourceString(String key)
    {
        ResourceHelper.getInstance(PaySdkContext.getInstance()
                .getContext());
        return ResourceHelper.getString(key, new Object[0]);
    }
}
