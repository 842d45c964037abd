/*
 * Reads payment settings from a ConfigStore and turns them into typed entries, flags and limits
 * for the pay flow. Most list settings are '#'-separated records whose fields are ':'-separated.
 * The list builders split these records into entry objects. The has* and getMax* methods then scan
 * those lists, parsing one field of each entry as an integer and comparing it with a requested
 * amount. Which pay-channel key is read depends on the carrier that CommonUtils reports, or on an
 * explicit payType in findPayChannel. Each instance owns its own ConfigStore, and getInstance
 * builds a fresh instance and store on every call.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsReceiptChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支付配置信息辅助类
 */
public final class PayConfigHelper {
    /**
     * Holds only the most recent instance; getInstance replaces it on each call, so it never
     * carries state from one caller to the next.
     */
    private static PayConfigHelper instance = null;
    /**
     * The single source of every value this class returns; each getter reads it again, so values
     * reflect the store at the moment of the call.
     */
    private ConfigStore configStore;

    /**
     * 每次调用都会重新创建实例
     */
    public static synchronized PayConfigHelper getInstance(Context mContext) {
        instance = null;
        return instance = new PayConfigHelper(mContext);
    }

    /**
     * 构造函数（私有访问权限）
     */
    private PayConfigHelper() { }
    
    /**
     * 构造函数
     */
    private PayConfigHelper(Context mContext) {
        // Each instance gets a store bound to the Context it was created with.
        configStore = new ConfigStore(mContext);
    }

    /**
     * 判断是否存在金额不小于指定值的支付通道
     * 
     * @param payWay
     */
    public boolean hasPayChannelAtLeast(Context mContext, int payWay) {
        // The catch turns any parse or split failure into false. A non-numeric feeId or a record
        // with fewer than four fields therefore reads as "no channel", not as an error.
        try {
            List<PayChannelEntry> arrayList = getPayChannelList(mContext);
            if (arrayList != null && arrayList.size() > 0) {
                for (Iterator<PayChannelEntry> iterator = arrayList.iterator(); iterator
                        .hasNext();) {
                    PayChannelEntry refer = iterator.next();
                    // Returns at the first match. For example, with feeIds 2 and 6 and payWay 5,
                    // entry 2 fails and entry 6 returns true.
                    if (Integer.parseInt(refer.feeId) >= payWay)
                        return true;
                }
                return false;
            }
            // getPayChannelList returns an empty list when the carrier has no configured channels,
            // and that case lands here.
            return false;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }
    
    /**
     * 判断支付通道是否含有相应的值
     * 
     * @param payWay
     */
    public boolean hasPayChannelEqual(Context mContext, int payWay) {
        try {
            List<PayChannelEntry> arrayList = getPayChannelList(mContext);
            if (arrayList != null && arrayList.size() > 0) {
                for (Iterator<PayChannelEntry> iterator = arrayList.iterator(); iterator
                        .hasNext();) {
                    PayChannelEntry refer = iterator.next();
                    // The comparison is numeric, so a feeId of "05" matches payWay 5 here, unlike
                    // the string comparison in findPayChannel.
                    if (Integer.parseInt(refer.feeId) == payWay)
                        return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * 判断是否存在值不小于指定值的 WiPay 支付通道
     * 
     * @param payWay
     */
    public boolean hasWiPayChannelAtLeast(int payWay) {
        try {
            // Unlike getPayChannelList, getWiPayChannelList returns null when the key is unset;
            // the null check treats that as no channel.
            List<WiPayChannelEntry> arrayList = getWiPayChannelList();
            if (arrayList != null && arrayList.size() > 0) {
                for (Iterator<WiPayChannelEntry> iterator = arrayList.iterator(); iterator
                        .hasNext();) {
                    WiPayChannelEntry refer = iterator.next();
                    if (Integer.parseInt(refer.value) >= payWay)
                        return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * 判断 WiPay 通道是否含有相应的值
     * 
     * @param payWay
     */
    public boolean hasWiPayChannelEqual(int payWay) {
        try {
            List<WiPayChannelEntry> arrayList = getWiPayChannelList();
            if (arrayList != null && arrayList.size() > 0) {
                for (Iterator<WiPayChannelEntry> iterator = arrayList
                        .iterator(); iterator.hasNext();) {
                    WiPayChannelEntry refer = iterator.next();
                    // Exact numeric match on the value field; with values 10 and 20, payWay 15
                    // gives false.
                    if (Integer.parseInt(refer.value) == payWay)
                        return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * 获取联通失败提示信息
     */
    public SmsReceiptChecker getUnicomFailPrompt(Activity mActivity) {
        // Both keys default to an empty string, so a checker is always built, even with no message
        // or address.
        String s = configStore.getString("huajian_unicom_fail_msg", "");
        String url = configStore.getString("huajian_unicom_fail_addr", "");

        // Unset keys give empty strings, so a SmsReceiptChecker is always built, possibly with an empty
        // message and address.
        return new SmsReceiptChecker(mActivity, s, url);
    }

    /**
     * 获取电信失败提示信息
     */
    public SmsReceiptChecker getTelecomFailPrompt(Activity mActivity) {
        String s = configStore.getString("huajian_telecom_fail_msg", "");
        String url = configStore.getString("huajian_telecom_fail_addr", "");

        // Same pattern as the unicom prompt, using the telecom keys.
        return new SmsReceiptChecker(mActivity, s, url);
    }

    /**
     * 获取支付宝回调地址
     */
    public String getAliPayCallBack2() {

        Logger.log("PayConfigHelper", "getAliPayCallBack()", "AliPay callback = " + configStore.getString("ali_alipay_callback", ""));
        
        return configStore.getString("ali_alipay_callback", "");
    }

    /**
     * Return address of the Tenpay WAP pay.
     */
    public String getTenPayCallbackUrl() {
        // Falls back to a fixed address when the key is unset; an empty stored value is returned
        // as is, because only a missing key triggers the default.
        return configStore.getString("tenpay_wappay_callback_url", "http://www.paycenter.example/");
    }

    /**
     * Download address of the phone pay app, shown as a QR code on the TV pay screen.
     */
    public String getDownUrl() {
        return configStore.getString("down_url", "");
    }

    /**
     * 获取TENPAY BARGAINOR ID
     */
    public String getTenPayBargainorId2() {

        // The id is passed through Logger.mask before it goes into the log line.
        String tenpay_bargainor_id = configStore.getString("bargainor_id", "");
        
        Logger.log("PayConfigHelper", "getTenPayBargainorId()", "TENPAY_BARGAINOR_ID = " + Logger.mask(tenpay_bargainor_id));
        
        return tenpay_bargainor_id;
    }

    /**
     * 获取神州付支付列表
     * 
     * @param type
     */
    public ArrayList<String> getShenZhouFuPayList2(String type) {
        // Stays null when the key is unset or empty, so callers must tell "not configured" apart
        // from an empty list.
        ArrayList<String> arr = null;

        // The argument is itself the config key, so each card type names its own setting.
        String s = configStore.getString(type, "");

        Logger.log("PayConfigHelper", "getShenZhouFuPayList()", "shenzhoufu support card type = " + type + " spport price " + s);

        if (s != null && !"".equals(s)) {
            arr = new ArrayList<String>();
            // String.split drops trailing empty strings, so "10#20#" yields ["10", "20"]; entries
            // are kept as strings and are not checked as numbers.
            String[] ss = s.split("#");
            for (String key : ss) {
                arr.add(key);
            }
        }

        return arr;
    }
    
    /** 
     * 获取高阳卡支持面额，在列表中取最大值
     * 
     * @return 最大面额
     */
    public int getGaoyangDenomination() {
        String s = configStore.getString("gaoyang_denomination", "");
        
        // Unset or empty gives 0, the same result as a list with no positive numbers.
        if (s == null || "".equals(s))
            return 0;
        
        int max = 0;   // 默认面额

        // Denominations use ':' as the separator, unlike the '#' lists elsewhere in this class.
        String[] ss = s.split(":");
        
        for (String key : ss) {
            if (key == null )
                continue;
            
            // Non-numeric entries are skipped. For example, "500:abc:1000" gives 1000.
            try {
                int i = Integer.parseInt(key);
                if (max < i) {
                    max = i;
                }
            } catch(Exception e) { }
        }
        
        return max;
    }

    /**
     * 获取神州付最大金额
     */
    public int getMaxShenZhouFuPrice() {
        // Takes the largest of the three card-type maxima; when all three keys are unset, the
        // result is 0.
        int max = 0;

        int shenzhoufu_pay_szx = readMaxPrice("shenzhoufu_pay_szx");
        int shenzhoufu_pay_unicom = readMaxPrice("shenzhoufu_pay_unicom");
        int shenzhoufu_pay_telecom = readMaxPrice("shenzhoufu_pay_telecom");

        max = shenzhoufu_pay_szx;
        if (max < shenzhoufu_pay_unicom) {
            max = shenzhoufu_pay_unicom;
        }
        if (max < shenzhoufu_pay_telecom) {
            max = shenzhoufu_pay_telecom;
        }

        return max;
    }

    /**
     * 读取配置项中以 # 分隔的金额列表的最大值
     * 
     * @param item
     */
    private int readMaxPrice(String item) {
        // Starting at 0 means negative prices never raise the result, and an unset key gives 0.
        int max = 0;

        String s = configStore.getString(item, "");

        if (s == null || "".equals(s))
            return max;

        String[] ss = s.split("#");

        for (String key : ss) {
            // Bad entries are skipped rather than failing the whole list; "10#30#x" gives 30.
            try {
                int i = Integer.parseInt(key);
                if (max < i) {
                    max = i;
                }
            } catch (Exception e) { }
        }

        return max;
    }

    /**
     * 判断是否存在金额不小于指定值的 Bill 扣费点
     * 
     * @param billPrice
     */
    public boolean hasBillPriceAtLeast(int billPrice) {
        // Any exception from getBillPriceList, such as an entry without ':', is caught here and
        // gives false.
        try {
            List<BillPriceEntry> arrayList = getBillPriceList();
            if (arrayList != null && arrayList.size() > 0) {
                for (Iterator<BillPriceEntry> iterator = arrayList.iterator(); iterator.hasNext();) {
                    BillPriceEntry refer = iterator.next();
                    // Compares the price field, not the feeId. For example, prices 200 and 800
                    // with billPrice 500 return true at 800.
                    if (Integer.parseInt(refer.price) >= billPrice)
                        return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * 获取 Bill 扣费点列表
     */
    public List<BillPriceEntry> getBillPriceList() {
        List<BillPriceEntry> arrayList = new ArrayList<BillPriceEntry>();

        String s = configStore.getString("key_bill_price_feeid", "");
        if (s == null || "".equals(s)) {
            // Returns null here rather than the empty list built above; getMaxBillPrice and
            // hasBillPriceAtLeast both check for null.
            return null;
        }

        String[] ss = s.split("#");

        for (String key : ss) {
            // Each record is "feeId:price". Fields after the second are ignored, and a record
            // without ':' throws ArrayIndexOutOfBoundsException to the caller.
            String[] sss = key.split(":");
            String feeid = sss[0];
            String price = sss[1];

            BillPriceEntry entry = new BillPriceEntry();
            entry.feeId = feeid;
            entry.price = price;

            arrayList.add(entry);
        }
        return arrayList;
    }

    /**
     * 获取最大扣费点金额
     */
    public int getMaxBillPrice() {
        int max = 0;

        List<BillPriceEntry> arrayList = getBillPriceList();

        // Unlike the has* methods, this loop has no try/catch, so a non-numeric price or malformed
        // record throws to the caller.
        if (arrayList != null && !arrayList.isEmpty()) {
            for (Iterator<BillPriceEntry> iterator = arrayList.iterator(); iterator.hasNext();) {
                BillPriceEntry entry = iterator.next();

                // The maximum starts at 0, so with prices 300 and 100 the result is 300, and with
                // no entries it is 0.
                int i = Integer.parseInt(entry.price);

                if (i > max)
                    max = i;
            }
        }
        return max;
    }

    /**
     * 获取支付通道最大值
     */
    public int getMaxPayChannelCode(Context mContext) {
        int max = 0;

        // Parses feeId, the third field of each record, so the result is the largest feeId for the
        // current carrier.
        List<PayChannelEntry> arrayList = getPayChannelList(mContext);

        if (arrayList != null && !arrayList.isEmpty()) {
            for (Iterator<PayChannelEntry> iterator = arrayList.iterator(); iterator.hasNext();) {
                PayChannelEntry entry = iterator.next();

                // A non-numeric feeId throws NumberFormatException out of this method.
                int i = Integer.parseInt(entry.feeId);

                if (i > max)
                    max = i;
            }
        }
        return max;
    }

    /**
     * 获取 WiPay 支付通道最大值
     */
    public int getMaxWiPayChannel() {
        int max = 0;

        // A null list (key unset) leaves the result at 0.
        List<WiPayChannelEntry> arrayList = getWiPayChannelList();

        if (arrayList != null && !arrayList.isEmpty()) {
            for (Iterator<WiPayChannelEntry> iterator = arrayList.iterator(); iterator.hasNext();) {
                WiPayChannelEntry entry = iterator.next();

                int i = Integer.parseInt(entry.value);

                if (i > max)
                    max = i;
            }
        }
        return max;
    }

    /**
     * 支付通道信息
     */
    public final class PayChannelEntry {

        /**
         * Name of the channel, the first field of a "channel:id:feeId:url" record.
         */
        public String channel;
        public String id;
        public String feeId;
        /**
         * Fourth field; everything after it in the record is dropped.
         */
        public String url;

    }

    /**
     * 根据当前运营商获取支付通道列表
     */
    public List<PayChannelEntry> getPayChannelList(Context mContext) {
        // Always returns a list, never null: empty when the key is unset or the carrier is neither
        // unicom nor telecom.
        List<PayChannelEntry> arrayList = new ArrayList<PayChannelEntry>();

        String s = null;
        // The carrier is looked up once for each branch, so the telecom check runs only when the
        // unicom check fails.
        if (CommonUtils.isUnicom(CommonUtils.getOperator(mContext)) )
            s = configStore.getString("huajian_unicom_pay", "");
        else if (CommonUtils.isTelecom(CommonUtils.getOperator(mContext)) )
            s = configStore.getString("huajian_telecom_pay", "");

        if (s == null || "".equals(s))
            return arrayList;

        String[] ss = s.split("#");

        for (String key : ss) {
            // Each record must have at least four ':'-separated fields; fewer throws
            // ArrayIndexOutOfBoundsException, which the has* callers catch but
            // getMaxPayChannelCode does not.
            String[] sss = key.split(":");
            String channel = sss[0];
            String id = sss[1];
            String feeId = sss[2];
            String url = sss[3];

            PayChannelEntry entry = new PayChannelEntry();
            entry.channel = channel;
            entry.id = id;
            entry.feeId = feeId;
            entry.url = url;

            arrayList.add(entry);
        }
        return arrayList;
    }

    /**
     * 获取指定支付通道（payType 4 为联通，5 为电信）
     * 
     * @param key
     */
    public PayChannelEntry findPayChannel(int key, int payType) {
        String s = null;
        // Any payType other than 4 or 5 leaves s null, so the method returns null.
        if (4 == payType)
            s = configStore.getString("huajian_unicom_pay", "");
        else if (5 == payType)
            s = configStore.getString("huajian_telecom_pay", "");

        if (s == null || "".equals(s))
            return null;

        String[] ss = s.split("#");

        for (String keyitem : ss) {
            String[] sss = keyitem.split(":");
            String channel = sss[0];
            String id = sss[1];
            String feeId = sss[2];
            String url = sss[3];

            // A string match against the decimal form of key, so key 5 matches "5" but not "05".
            // The first matching record wins.
            if (feeId != null && feeId.equals(key + "")) {
                PayChannelEntry entry = new PayChannelEntry();
                entry.channel = channel;
                entry.id = id;
                entry.feeId = feeId;
                entry.url = url;

                // Returns a new entry each time; no cache is kept between calls.
                return entry;
            }
        }
        return null;
    }
    
    
    /**
     * WiPay 通道信息
     */
    public final class WiPayChannelEntry {

        /**
         * Non-static inner class: code outside an instance method needs an enclosing
         * PayConfigHelper to create one.
         */
        public String channel;
        public String value;

    }

    /**
     * 获取 WiPay 支付通道列表
     */
    public List<WiPayChannelEntry> getWiPayChannelList() {
        List<WiPayChannelEntry> arrayList = new ArrayList<WiPayChannelEntry>();

        String s = configStore.getString("wipay_channel_list", "");

        if (s == null || "".equals(s))
            return null;

        String[] ss = s.split("#");

        for (String key : ss) {
            // Each record is "channel:value"; with "a:3#b:9" the list holds values 3 and 9.
            String[] sss = key.split(":");
            String channel = sss[0];
            String value = sss[1];

            WiPayChannelEntry entry = new WiPayChannelEntry();
            entry.channel = channel;
            entry.value = value;

            arrayList.add(entry);
        }
        return arrayList;
    }

    /**
     * 获得发送短信的号码，未配置时返回 10086
     */
    public String getSendSmsNumber() {
        // The same key is read again for the log, the check and the return value.
        Logger.log("PayConfigHelper", "getSendSMSNumber()", "getSendSMSNumber = " + configStore.getString("send_sms_num", ""));

        // An empty stored value and a missing key both fall back to the fixed number.
        if (TextUtils.isEmpty(configStore.getString("send_sms_num", "")))
            return "10086";
        else
            return configStore.getString("send_sms_num", "");
    }

    /**
     * 获取短信渠道标识
     */
    public String getChannelFlag2() {

        Logger.log("PayConfigHelper", "getChannelFlag()", "getChannelFlag = " + configStore.getString("sms_channel_flag", ""));
        configStore.getString("sms_channel_flag", "");
        // Returns an empty string when the key is unset; there is no fallback here.
        return configStore.getString("sms_channel_flag", "");
    }

    /**
     * 获取客户邮箱
     */
    public String getEmail() {
        // Empty string when unset; no default address.
        return configStore.getString("key_email_value", "");
    }

    /**
     * 获取客户电话
     */
    public String getPhone() {
        // Empty string when unset; no default number.
        return configStore.getString("key_phone_value", "");
    }

    /**
     * 获取高阳卡面额显示列表（配置值除以 100，单位为元）
     */
    public ArrayList<String> getGaoyangDenominationLabels() {
        // Returns null for an unset key and also when any entry fails to parse. One bad entry
        // discards the whole list.
        ArrayList<String> arr = new ArrayList<String>();

        String s = configStore.getString("gaoyang_denomination", "");
        if (s == null || "".equals(s))
            return null;

        String[] ss = s.split(":");

        for (String key : ss) {
            if (key == null)
                continue;

            try {
                // Integer division by 100 truncates, so "500" becomes "5" and "150" becomes "1",
                // each followed by a fixed unit suffix.
                arr.add(Integer.parseInt(key) / 100 + "\u5143");
            } catch (Exception e) {
                return null;
            }
        }
        return arr;
    }

    /**
     * 获取高阳卡面额列表
     */
    public ArrayList<String> getGaoyangDenominationList() {
        // Returns the raw ':'-separated entries without parsing them, so entries that
        // getGaoyangDenominationLabels would reject are kept here.
        ArrayList<String> arr = new ArrayList<String>();

        String s = configStore.getString("gaoyang_denomination", "");
        if (s == null || "".equals(s))
            return null;

        String[] ss = s.split(":");

        for (String key : ss) {
            if (key == null)
                continue;

            try {
                // ArrayList.add does not throw here, so this loop always finishes and returns the
                // full list.
                arr.add(key);
            } catch (Exception e) {
                return null;
            }
        }
        return arr;
    }

    /**
     * 获取支付宝相关配置信息对象
     */
    public AliPayConfig getAliPayConfig() {
        // Builds a fresh object on each call from the current store contents.
        AliPayConfig config = new AliPayConfig();

        config.partner = configStore.getString("ali_partner", "");
        config.seller = configStore.getString("ali_seller", "");
        config.rsaPrivateKey = configStore.getString("ali_rsa_private", "");
        config.alipayPublicKey = configStore.getString("ali_alipay_public", "");

        // Each value is passed through Logger.mask before being logged.
        Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliPartner = " + Logger.mask(config.partner));
        Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliSeller = " + Logger.mask(config.seller));
        Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliRSAPrivate = " + Logger.mask(config.rsaPrivateKey));
        Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliAliPayPublic = " + Logger.mask(config.alipayPublicKey));

        // the WAP (H5) pay of Alipay
        config.wapPartner = configStore.getString("ali_wappartner", "");
        config.wapRsaPrivate = configStore.getString("ali_waprsa_private", "");
        config.wapAlipayPublic = configStore.getString("ali_wapalipay_public", "");
        // This key and the sign type below are the only ones in the object with non-empty
        // defaults.
        config.wapPayCallbackUrl = configStore.getString("ali_wappay_callback_url", "http://www.paycenter.example/");
        config.wapPayMd5Key = configStore.getString("ali_wappay_md5_key", "");
        // Defaults to "MD5" when unset.
        config.wapPaySignType = configStore.getString("ali_wappay_sign_type", "MD5");
        return config;

    }

    /**
     * 支付宝相关配置信息
     */
    public final class AliPayConfig {
        /**
         * Non-static inner class, filled only by getAliPayConfig; its fields are plain public
         * strings with no validation.
         */
        public String partner;
        public String seller;
        public String rsaPrivateKey;
        public String alipayPublicKey;
        public String wapPartner;
        public String wapRsaPrivate;
        public String wapAlipayPublic;
        public String wapPayCallbackUrl;
        public String wapPayMd5Key;
        public String wapPaySignType;

    }

    /**
     * BILL扣费点信息
     */
    public final class BillPriceEntry {

        /**
         * The first field of a "feeId:price" record.
         */
        public String feeId;
        /**
         * Kept as text; getMaxBillPrice and hasBillPriceAtLeast parse it as an integer.
         */
        public String price;

    }

}
