/*
 * Holds process-wide payment settings and data in one lazily created instance whose public fields
 * are read and written directly by other code. PayProxy.init stores the application context and
 * app id here, and startpay stores the pay string.
 */
package com.fentenix.core;

import android.content.Context;

import com.fentenix.pay.mobile.protocol.response.RequestHolder;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;

public class PayConfig
{
    private static PayConfig instance = null;

    public int payType;
    public Context context;
    public int screenWidth;
    public int screenHeight;
    public int sdkVersion;
    public int networkType;
    public String version;
    public String appId;
    public String payInfo;//支付通道订单数据
    public String partnerId;
    public String orderId;
    /**
     * Starts as an empty string while the other strings start as null.
     */
    public String extraInfo = "";
    public String notifyUrl;
    public String callbackUrl;
    public String sign;
    public String productName;
    public int densityDpi;
    public ResponseHolder responseConfig;
    public RequestHolder responseHolder;//请求数据
    private String sessionToken;

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static PayConfig getInstance()
    {
        if (instance == null)
        {
            synchronized (PayConfig.class)
            {
                if (instance == null)
                {
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    public final void setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }

    public final Context getContext()
    {
        return context;
    }

    public final void setContext(Context context)
    {
        this.context = context;
    }
}
