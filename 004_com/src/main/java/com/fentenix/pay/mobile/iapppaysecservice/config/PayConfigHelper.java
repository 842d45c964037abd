/*
 * Reads payment settings from a PreferenceStore by fixed keys and hands them to callers: the
 * Alipay callback address, a bargainor id, per-card price lists and their largest value, and four
 * Alipay account strings bundled in AliPayConfig. Every getter reads the store directly with an
 * empty-string default and logs what it read, with identifiers and keys shortened through
 * LogUtil.abbreviate. getInstance builds a new helper on each call, so no state is shared between
 * callers except what the store holds.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.util.ArrayList;

public final class PayConfigHelper
{

    private PreferenceStore prefs;
    private static PayConfigHelper instance = null;

    private PayConfigHelper(Context context)
    {
        prefs = new PreferenceStore(context);
    }

    private PayConfigHelper()
    {
    }

    /**
     * Drops the previous instance and returns a fresh one bound to the given context; the static
     * field only ever holds the latest.
     */
    public static synchronized PayConfigHelper getInstance(Context context)
    {
        instance = null;
        return instance = new PayConfigHelper(context);
    }

    public final String getAliPayCallBack2()
    {
        LogUtil.log("PayConfigHelper", "getAliPayCallBack()", (new StringBuilder("AliPay callback = ")).append(prefs.getString("ali_alipay_callback", "")).toString());
        return prefs.getString("ali_alipay_callback", "");
    }

    public final String getTenPayBargainorId2()
    {
        String s = prefs.getString("bargainor_id", "");
        LogUtil.log("PayConfigHelper", "getTenPayBargainorId()", (new StringBuilder("TENPAY_BARGAINOR_ID = ")).append(LogUtil.abbreviate(s)).toString());
        return s;
    }

    /**
     * Splits the value under key s on '#', so "10#30#50" gives the strings 10, 30 and 50; a
     * missing or empty value gives null, not an empty list.
     */
    public final ArrayList getShenZhouFuPayList2(String s)
    {
        String s1 = prefs.getString(s, "");
        LogUtil.log("PayConfigHelper", "getShenZhouFuPayList()", (new StringBuilder("shenzhoufu support card type = ")).append(s).append(" spport price ").append(s1).toString());
        if(s1 == null || "".equals(s1))
            return null;
        ArrayList arraylist = new ArrayList();
        String as[] = s1.split("#");
        int l = as.length;
        for(int k = 0; k < l; k++)
            arraylist.add(as[k]);

        return arraylist;
    }

    /**
     * Largest price across the three card-type keys, each scanned by parseMaxPrice; 0 when none
     * holds a number.
     */
    public final int getMaxShenZhouFuPrice()
    {
        int i = parseMaxPrice("shenzhoufu_pay_szx");
        int j = parseMaxPrice("shenzhoufu_pay_unicom");
        if(j > i)
            i = j;
        int k = parseMaxPrice("shenzhoufu_pay_telecom");
        if(k > i)
            i = k;
        return i;
    }

    /**
     * Entries that fail Integer.parseInt are skipped, so "10#x#50" yields 50, an empty value
     * yields 0, and negative entries never beat the starting 0.
     */
    private int parseMaxPrice(String s)
    {
        String s1 = prefs.getString(s, "");
        int i = 0;
        if(s1 != null && !"".equals(s1))
        {
            String as[] = s1.split("#");
            int j = as.length;
            int k = 0;
            while(k < j) 
            {
                String s2 = as[k];
                try
                {
                    int l = Integer.parseInt(s2);
                    if(l > i)
                        i = l;
                }
                catch(Exception exception) { }
                k++;
            }
        }
        return i;
    }

    public final AliPayConfig getAliPayConfig()
    {
        AliPayConfig config = new AliPayConfig();
        config.aliPartner = prefs.getString("ali_partner", "");
        config.aliSeller = prefs.getString("ali_seller", "");
        config.aliRsaPrivate = prefs.getString("ali_rsa_private", "");
        config.aliPublicKey = prefs.getString("ali_alipay_public", "");
        LogUtil.log("PayConfigHelper", "getAliPay()", (new StringBuilder("AliPay aliPartner = ")).append(LogUtil.abbreviate(config.aliPartner)).toString());
        LogUtil.log("PayConfigHelper", "getAliPay()", (new StringBuilder("AliPay aliSeller = ")).append(LogUtil.abbreviate(config.aliSeller)).toString());
        LogUtil.log("PayConfigHelper", "getAliPay()", (new StringBuilder("AliPay aliRSAPrivate = ")).append(LogUtil.abbreviate(config.aliRsaPrivate)).toString());
        LogUtil.log("PayConfigHelper", "getAliPay()", (new StringBuilder("AliPay aliAliPayPublic = ")).append(LogUtil.abbreviate(config.aliPublicKey)).toString());
        return config;
    }



    /**
     * Holder for the partner, seller, private key and public key strings; as a non-static inner
     * class it can only be built through a PayConfigHelper instance.
     */
    public final class AliPayConfig
    {

        public String aliPartner;
        public String aliPublicKey;
        public String aliRsaPrivate;
        public String aliSeller;


        public AliPayConfig(){}
    }

}
