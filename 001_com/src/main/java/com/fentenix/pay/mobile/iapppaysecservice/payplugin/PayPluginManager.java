/*
 * Reads payment settings from a PayPreferences store and turns them into typed values for the pay
 * screens. It splits '#'- or ':'-delimited lists of denominations, parses them and filters them by
 * a minimum, and it turns carrier-keyed settings into ChannelPayItem lists or lookups. The carrier
 * comes from the SIM's IMSI in getChannelPayItems and from an explicit channelType code (4 or 5)
 * in findChannelPayItem. The static card checks instead read values parsed out of a PayHub's
 * payInfo. All instance reads go through the config field, which only the Context constructor
 * sets, so instances should come from getInstance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.OrderParamParser;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PayPluginManager {

    /**
     * Replaced on every getInstance call, so it holds only the most recently built manager.
     */
    private static PayPluginManager instance = null;
    /**
     * Set only by the Context constructor; every instance method reads settings through it.
     */
    private PayPreferences config;

    private PayPluginManager() {
    }

    private PayPluginManager(Context c) {
        this.config = new PayPreferences(c);
    }

    /**
     * Not a cached singleton: each call builds a fresh manager with a new PayPreferences on the
     * given context. Nothing carries over from earlier calls except what the preference store
     * itself holds.
     */
    public static synchronized PayPluginManager getInstance(Context context) {
        instance = null;
        instance = new PayPluginManager(context);
        return instance;
    }

    /**
     * Loads the carrier's items through getChannelPayItems and returns true at the first item
     * whose amount parses to at least the given value. For example, amounts 5 and 10 with amount 8
     * give true at 10. An empty list, an unparsable amount met before a match, or any other
     * exception gives false.
     */
    public final boolean hasAmountAtLeast(Context context, int amount) {
        try {
            List channelPayList = this.getChannelPayItems(context);
            if (channelPayList == null || channelPayList.size() <= 0) {
                return false;
            } else {
                Iterator iterator = channelPayList.iterator();
                while (iterator.hasNext()) {
                    PayPluginManager.ChannelPayItem item = (PayPluginManager.ChannelPayItem) iterator.next();
                    if (Integer.parseInt(item.amount) >= amount) {
                        return true;
                    }
                }

                return false;
            }
        } catch (Exception e) {
            Logger.error(e.toString());
            return false;
        }
    }

    /**
     * Shared check behind hasCardType16 and hasCardType17. It splits payInfo by channelType and
     * returns true at the first value equal to limit in exact mode, or at least limit otherwise.
     * With values 10 and 30 and a limit of 20, exact mode gives false and the other mode gives
     * true. A non-numeric value met before a match, or any other exception, lands in the catch and
     * gives false.
     */
    private static boolean matchesCardValue(PayHub payActivity, int channelType, int limit, boolean requireExactMatch) {
        try {
            List values = OrderParamParser.splitParams(payActivity.payInfo, channelType);
            if (values == null || values.size() <= 0) {
                return false;
            }

            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                String value = (String) iterator.next();
                int parsedValue = Integer.parseInt(value);
                if (requireExactMatch) {
                    if (parsedValue == limit) {
                        return true;
                    }
                } else if (parsedValue >= limit) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            Logger.error(e.toString());
            return false;
        }
    }

    /**
     * Same scan as the at-least mode of matchesCardValue, but it returns the first qualifying
     * string in list order, not the smallest one. It returns null when none qualifies or on any
     * exception.
     */
    public static String firstCardValueAtLeast(PayHub payActivity, int channelType, int limit) {
        try {
            List values = OrderParamParser.splitParams(payActivity.payInfo, channelType);
            if (values == null || values.size() <= 0) {
                return null;
            }

            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                String value = (String) iterator.next();
                if (Integer.parseInt(value) >= limit) {
                    return value;
                }
            }

            return null;
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    /**
     * Fixes the channel type passed to OrderParamParser.splitParams at 16.
     */
    public static boolean hasCardType16(PayHub payActivity, int limit, boolean requireExactMatch) {
        return matchesCardValue(payActivity, 16, limit, requireExactMatch);
    }

    public static boolean hasCardType17(PayHub payActivity, int limit, boolean requireExactMatch) {
        return matchesCardValue(payActivity, 17, limit, requireExactMatch);
    }

    /**
     * Exact-match variant of hasAmountAtLeast that compares the parsed amount with ==. It gives
     * the same false results on an empty list or an exception.
     */
    public final boolean hasAmountExactly(Context context, int amount) {
        try {
            List channelPayList = this.getChannelPayItems(context);
            if (channelPayList == null || channelPayList.size() <= 0) {
                return false;
            } else {
                Iterator iterator = channelPayList.iterator();
                while (iterator.hasNext()) {
                    PayPluginManager.ChannelPayItem item = (PayPluginManager.ChannelPayItem) iterator.next();
                    if (Integer.parseInt(item.amount) == amount) {
                        return true;
                    }
                }

                return false;
            }
        } catch (Exception e) {
            Logger.error(e.toString());
            return false;
        }
    }

    /**
     * Message and address both default to empty strings when unset, so a checker is still built,
     * possibly with empty text.
     */
    public final SmsReceiptChecker getUnicomFailDialog(Activity activity) {
        String message = this.config.getString("huajian_unicom_fail_msg", "");
        String url = this.config.getString("huajian_unicom_fail_addr", "");
        return new SmsReceiptChecker(activity, message, url);
    }

    public final SmsReceiptChecker getTelecomFailDialog(Activity activity) {
        String message = this.config.getString("huajian_telecom_fail_msg", "");
        String url = this.config.getString("huajian_telecom_fail_addr", "");
        return new SmsReceiptChecker(activity, message, url);
    }

    public final String getAliPayCallback() {
        Logger.debug("PayConfigHelper", "getAliPayCallBack()", "AliPay callback = " + this.config.getString("ali_alipay_callback", ""));
        return this.config.getString("ali_alipay_callback", "");
    }

    public final String getTenPayBargainorId2() {
        String s = this.config.getString("bargainor_id", "");
        Logger.debug("PayConfigHelper", "getTenPayBargainorId()", "TENPAY_BARGAINOR_ID = " + Logger.mask(s));
        return s;
    }

    public final String getTenPayWapCallbackUrl() {
        // Falls back to a fixed URL rather than an empty string when the setting is missing.
        return this.config.getString("tenpay_wappay_callback_url", "http://www.payvendor.example/");
    }

    /**
     * Splits the setting at key on '#' and keeps entries whose value is at least the first vararg.
     * With no vararg the floor is -1, so every non-negative entry passes: '10#30' with a floor of
     * 20 gives ['30']. Returns null for an unset or empty setting. A non-numeric entry throws
     * NumberFormatException to the caller, since nothing here catches it.
     */
    public final ArrayList getCardValues(String key, int... minLimit) {
        int minValue = -1;
        if (minLimit != null && minLimit.length > 0) {
            minValue = minLimit[0];
        }

        String card = this.config.getString(key, "");
        Logger.debug("PayConfigHelper", "getShenZhouFuPayList()", "shenzhoufu support card type = " + key + " spport price " + card);
        if (card != null && !"".equals(card)) {
            ArrayList result = new ArrayList();
            String[] parts = card.split("#");
            String[] arr$ = parts;
            int len$ = parts.length;

            for (int i$ = 0; i$ < len$; ++i$) {
                String value = arr$[i$];
                if (Integer.parseInt(value) >= minValue) {
                    result.add(value);
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Maps card index 0, 1 and 2 (the szx, unicom and telecom settings) to a fixed display label
     * for each setting that holds a value at or above amount. TreeMap keeps the indexes in
     * ascending order. Returns null instead of an empty map.
     */
    public final Map getCardTypeNames(int amount) {
        Map availableCards = new TreeMap();
        String mobileKey = this.findCardKeyForAmount("shenzhoufu_pay_szx", amount);
        String unicomKey = this.findCardKeyForAmount("shenzhoufu_pay_unicom", amount);
        String telecomKey = this.findCardKeyForAmount("shenzhoufu_pay_telecom", amount);
        if (mobileKey != null && !"".equals(mobileKey)) {
            availableCards.put(0, "\u79fb\u52a8\u5361");
        }

        if (unicomKey != null && !"".equals(unicomKey)) {
            availableCards.put(1, "\u8054\u901a\u5361");
        }

        if (telecomKey != null && !"".equals(telecomKey)) {
            availableCards.put(2, "\u7535\u4fe1\u5361");
        }

        return availableCards.isEmpty() ? null : availableCards;
    }

    /**
     * Returns cardKey itself, as a found flag, at the first '#' entry that is at least amount; for
     * example, '10#50' with amount 30 matches at 50. Returns null when nothing matches. It also
     * returns null as soon as an entry before a match fails to parse, even if a later entry would
     * have matched.
     */
    private String findCardKeyForAmount(String cardKey, int amount) {
        String rawValues = this.config.getString(cardKey, "");
        if (rawValues != null && !"".equals(rawValues)) {
            String[] parts = rawValues.split("#");
            String[] arr$ = parts;
            int len$ = parts.length;

            for (int i$ = 0; i$ < len$; ++i$) {
                String part = arr$[i$];
                if (part != null) {
                    try {
                        if (amount <= Integer.parseInt(part)) {
                            return cardKey;
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Unlike the card settings, this list is ':'-separated. Unparsable entries are skipped, and
     * the result stays 0 for an empty setting or one with no positive value; for example,
     * '1000:500:3000' gives 3000.
     */
    public final int getMaxDenomination() {
        String s = this.config.getString("gaoyang_denomination", "");
        int max = 0;
        if (s != null && !"".equals(s)) {
            String[] anArray = s.split(":");

            for (int i = 0, k = anArray.length; i < k; i += 1) {
                s = anArray[i];
                if (s != null) {
                    try {
                        int j = Integer.parseInt(s);
                        if (max < j) {
                            max = j;
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

        return max;
    }

    /**
     * An empty or non-numeric setting fails the parse, logs the error and falls back to 20.
     */
    public final int getFastPayMinFee() {
        String s = this.config.getString("fastpay_min_fee", "");

        try {
            int i = Integer.parseInt(s);
            return i;
        } catch (Exception e) {
            Logger.error("Get FastPay Min Fee ERROR" + e.toString());
            return 20;
        }
    }

    /**
     * Takes the largest of the three card settings' maxima. It folds szx and unicom into k first,
     * then compares telecom against it, and gives 0 if all three are unset.
     */
    public final int getMaxShenZhouFuValue() {
        int i = this.getMaxValueOfKey("shenzhoufu_pay_szx");
        int j = this.getMaxValueOfKey("shenzhoufu_pay_unicom");
        int k;
        if (j <= i) {
            k = i;
        } else {
            k = j;
        }

        i = this.getMaxValueOfKey("shenzhoufu_pay_telecom");
        if (i <= k) {
            i = k;
        }

        return i;
    }

    /**
     * Unlike findCardKeyForAmount, a bad entry is skipped instead of ending the scan. Only values
     * above 0 can raise max, so a list of negatives returns 0.
     */
    private int getMaxValueOfKey(String cardKey) {
        String rawValues = this.config.getString(cardKey, "");
        int max = 0;
        if (rawValues != null && !"".equals(rawValues)) {
            String[] parts = rawValues.split("#");
            String[] arr$ = parts;
            int len$ = parts.length;

            for (int i$ = 0; i$ < len$; ++i$) {
                String part = arr$[i$];

                try {
                    int value = Integer.parseInt(part);
                    if (value > max) {
                        max = value;
                    }
                } catch (Exception e) {
                }
            }

            return max;
        } else {
            return 0;
        }
    }

    /**
     * The carrier is detected from the IMSI, with the unicom check tried first. Any other or
     * unknown carrier leaves rawValue null and yields an empty list, never null. Entries map in
     * order to items; for example, 'a:b:10:c' gives channel a, name b, amount '10' and description
     * c. An entry with fewer than four fields throws ArrayIndexOutOfBoundsException to the caller.
     */
    public final List getChannelPayItems(Context context) {
        List payItems = new ArrayList();
        String rawValue;
        if (ToolUtils2.isChinaUnicom(ToolUtils2.getImsi(context))) {
            rawValue = this.config.getString("huajian_unicom_pay", "");
        } else if (ToolUtils2.isChinaTelecom(ToolUtils2.getImsi(context))) {
            rawValue = this.config.getString("huajian_telecom_pay", "");
        } else {
            rawValue = null;
        }

        if (rawValue != null && !"".equals(rawValue)) {
            // Entries are separated by '#', each entry holds four ':'-separated fields
            String[] values = rawValue.split("#");
            String[] arr$ = values;
            int len$ = values.length;

            for (int i$ = 0; i$ < len$; ++i$) {
                String value = arr$[i$];
                String[] parts = value.split(":");
                String channel = parts[0];
                String name = parts[1];
                String amount = parts[2];
                String description = parts[3];
                ChannelPayItem item = new ChannelPayItem();
                item.channel = channel;
                item.name = name;
                item.amount = amount;
                item.description = description;
                payItems.add(item);
            }

            return payItems;
        } else {
            return payItems;
        }
    }

    /**
     * Chooses the setting from channelType instead of the IMSI: 4 reads the unicom list, 5 the
     * telecom list, and any other code returns null. The amount is matched as text against amount
     * + "", so an entry '010' does not match 10. Returns a new item for the first match, or null.
     */
    public final ChannelPayItem findChannelPayItem(int amount, int channelType) {
        String rawValue = null;
        if (4 == channelType) {
            rawValue = this.config.getString("huajian_unicom_pay", "");
        } else if (5 == channelType) {
            rawValue = this.config.getString("huajian_telecom_pay", "");
        }

        if (rawValue != null && !"".equals(rawValue)) {
            String[] values = rawValue.split("#");
            String[] arr$ = values;
            int len$ = values.length;

            for (int i$ = 0; i$ < len$; ++i$) {
                String value = arr$[i$];
                String[] parts = value.split(":");
                String channel = parts[0];
                String name = parts[1];
                String amountStr = parts[2];
                String description = parts[3];
                if (amountStr != null && amountStr.equals(amount + "")) {
                    ChannelPayItem item = new ChannelPayItem();
                    item.channel = channel;
                    item.name = name;
                    item.amount = amountStr;
                    item.description = description;
                    return item;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Falls back to the fixed default number when the setting is empty or unset.
     */
    public final String getSendSmsNumber() {
        Logger.debug("PayConfigHelper", "getSendSMSNumber()", "getSendSMSNumber = " + this.config.getString("send_sms_num", ""));
        return TextUtils.isEmpty(this.config.getString("send_sms_num", "")) ? "10086" : this.config.getString("send_sms_num", "");
    }

    /**
     * Returns an empty string when the setting is unset.
     */
    public final String getChannelFlag2() {
        Logger.debug("PayConfigHelper", "getChannelFlag()", "getChannelFlag = " + this.config.getString("sms_channel_flag", ""));
        this.config.getString("sms_channel_flag", "");
        return this.config.getString("sms_channel_flag", "");
    }

    /**
     * Uses the same ':' split and floor as getGaoyangDenominations, but divides each kept value by
     * 100 with integer division and appends a fixed unit label. For example, '1050' gives 10 plus
     * the label, and the remainder is dropped. Any non-numeric entry makes the whole result null
     * rather than being skipped.
     */
    public final ArrayList getGaoyangDenominationsYuan(int... minLimit) {
        int minValue = -1;
        if (minLimit != null && minLimit.length > 0) {
            minValue = minLimit[0];
        }

        ArrayList result = new ArrayList();
        String rawValues = this.config.getString("gaoyang_denomination", "");
        if (rawValues != null && !"".equals(rawValues)) {
            String[] parts = rawValues.split(":");
            String[] arr$ = parts;
            int len$ = parts.length;

            for (int i$ = 0; i$ < len$; ++i$) {
                String currentValue;
                try {
                    currentValue = arr$[i$];
                    if (currentValue == null) {
                        continue;
                    }

                    int intValue = Integer.parseInt(currentValue);
                    if (minValue <= intValue) {
                        result.add(intValue / 100 + "\u5143");
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Keeps the original strings that pass the floor, in setting order; without a vararg the floor
     * is -1. Returns null for an unset setting or when any entry fails to parse.
     */
    public final ArrayList getGaoyangDenominations(int... minLimit) {
        int minValue = -1;
        if (minLimit != null && minLimit.length > 0) {
            minValue = minLimit[0];
        }

        ArrayList result = new ArrayList();
        String rawValues = this.config.getString("gaoyang_denomination", "");
        if (rawValues != null && !"".equals(rawValues)) {
            String[] parts = rawValues.split(":");
            String[] arr$ = parts;
            int len$ = parts.length;

            for (int i$ = 0; i$ < len$; ++i$) {
                String currentValue;
                try {
                    currentValue = arr$[i$];
                    if (currentValue == null) {
                        continue;
                    }

                    int intValue = Integer.parseInt(currentValue);
                    if (minValue <= intValue) {
                        result.add(currentValue);
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Copies each Alipay setting into a new AliPayConfig, with the app and WAP fields read from
     * separate keys. Only the last three WAP fields have non-empty defaults. The four app values
     * are passed through Logger.mask before they are logged.
     */
    public final PayPluginManager.AliPayConfig getAliPayConfig() {
        PayPluginManager.AliPayConfig aliPayConfig = new PayPluginManager.AliPayConfig();
        aliPayConfig.partner = this.config.getString("ali_partner", "");
        aliPayConfig.seller = this.config.getString("ali_seller", "");
        aliPayConfig.rsaPrivate = this.config.getString("ali_rsa_private", "");
        aliPayConfig.alipayPublic = this.config.getString("ali_alipay_public", "");
        Logger.debug("PayConfigHelper", "getAliPay()", "AliPay aliPartner = " + Logger.mask(aliPayConfig.partner));
        Logger.debug("PayConfigHelper", "getAliPay()", "AliPay aliSeller = " + Logger.mask(aliPayConfig.seller));
        Logger.debug("PayConfigHelper", "getAliPay()", "AliPay aliRSAPrivate = " + Logger.mask(aliPayConfig.rsaPrivate));
        Logger.debug("PayConfigHelper", "getAliPay()", "AliPay aliAliPayPublic = " + Logger.mask(aliPayConfig.alipayPublic));
        aliPayConfig.wapPartner = this.config.getString("ali_wappartner", "");
        aliPayConfig.wapSeller = this.config.getString("ali_wapseller", "");
        aliPayConfig.wapRsaPrivate = this.config.getString("ali_waprsa_private", "");
        aliPayConfig.wapAlipayPublic = this.config.getString("ali_wapalipay_public", "");
        aliPayConfig.wapCallbackUrl = this.config.getString("ali_wappay_callback_url", "http://www.payvendor.example/");
        aliPayConfig.wapMd5Key = this.config.getString("ali_wappay_md5_key", "ALIPAY_WAP_MD5_KEY_PLACEHOLDER");
        aliPayConfig.wapSignType = this.config.getString("ali_wappay_sign_type", "MD5");
        return aliPayConfig;
    }

    /**
     * This is a non-static inner class, so it can only be created through a PayPluginManager
     * instance, as getAliPayConfig does.
     */
    public final class AliPayConfig {

        public String partner;
        public String seller;
        public String rsaPrivate;
        public String alipayPublic;
        public String wapPartner;
        public String wapSeller;
        public String wapRsaPrivate;
        public String wapAlipayPublic;
        public String wapCallbackUrl;
        public String wapMd5Key;
        public String wapSignType;
    }

    /**
     * Holds one parsed ':' entry. Like AliPayConfig, it is non-static, so it needs a manager
     * instance. Amount stays a string, so callers parse it or compare it as text.
     */
    public final class ChannelPayItem {

        public String channel;
        public String name;
        public String amount;
        public String description;
    }
}
