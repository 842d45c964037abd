/*
 * Reads payment-channel settings from PayPreferences by string key and hands them out through
 * getters. Each getter reads on every call instead of caching. Most getters return the stored
 * string or a fixed default. The card maximum combines three stored amount lists, and the Alipay
 * getter gathers its keys into an AliPayConfig holder. Several getters log what they read, masking
 * identifiers and keys through LogUtil.mask.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;

/*
 * 支付详细配置帮助类 
 */
public final class PayConfigHelper {
	private static PayConfigHelper instance = null;

	/**
	 * This is the source of every setting and is set once, in the constructor, from the caller's
	 * Context.
	 */
	private PayPreferences config;

	private PayConfigHelper(Context context) {
		config = new PayPreferences(context);
	}

	private PayConfigHelper() {
	}

	/**
	 * Each call discards the stored instance and builds a new one on the given context, so the
	 * returned helper always reads through that context.
	 */
	public synchronized static PayConfigHelper getInstance(Context context) {
		instance = null;
		instance = new PayConfigHelper(context);
		return instance;
	}

	/**
	 * 获取支付宝回调通知地址
	 */
	public final String getAliPayCallBack2() {
        LogUtil.trace("PayConfigHelper", "getAliPayCallBack()", "AliPay callback = " 
        		+ config.getString("ali_alipay_callback", ""));
		return config.getString("ali_alipay_callback", "");
	}

	/**
	 * 获取财付通.商户号
	 */
	public final String getTenPayBargainorId2() {
		String bargainorId = config.getString("bargainor_id", "");
        LogUtil.trace("PayConfigHelper", "getTenPayBargainorId()", "TENPAY_BARGAINOR_ID = " 
        		+ LogUtil.mask(bargainorId));
		return bargainorId;
	}
	
	/**
	 * 获取WAP财付通 回调通知地址
	 */
	public final String getTenPayCallbackUrl() {
		return config.getString("tenpay_wappay_callback_url", "http://www.paycenter.example/");
	}
	
	/**
	 * 获取神州付最大金额金额
	 */
	public final int getShenzhoufuMaxAmount() {
		// 读取各渠道配置的金额
		String shenzhoufuPaySzxAmount = config.getString("shenzhoufu_pay_szx", "");
		String shenzhoufuPayUnicomAmount = config.getString("shenzhoufu_pay_unicom", "");
		String shenzhoufuPayTelecomAmount = config.getString("shenzhoufu_pay_telecom", "");
		
		// 依次解析金额
		int maxAmount1 = parseMaxAmount(shenzhoufuPaySzxAmount);
		int maxAmount2 = parseMaxAmount(shenzhoufuPayUnicomAmount);
		int maxAmount3 = parseMaxAmount(shenzhoufuPayTelecomAmount);
		
		// 比较大小
		int tmpAmount = (maxAmount1 > maxAmount2 ? maxAmount1 : maxAmount2);
		// Takes the largest of the three channel maxima. For example, 300, 500 and 0 give 500, and
		// when no key holds a number the result is 0.
		int resAmount = (tmpAmount > maxAmount3 ? tmpAmount : maxAmount3);
		return resAmount;
	}
	
	/**
	 * 解析最大金额
	 */
	private int parseMaxAmount(String originalAmount) {
		// Because the result starts at 0, a null or empty string, pieces that don't parse and
		// negative pieces all leave it at 0.
		int maxAmount = 0;
		if ((originalAmount == null) || ("".equals(originalAmount))) {
			// do nothing
		} else {
			// 按#解析金额
			String[] amounts = originalAmount.split("#");
			// 寻找最大金额
			for (String tmp : amounts) {
				try {
					// Each #-separated piece is parsed on its own and a piece that fails is
					// skipped, so "100#300#abc" yields 300.
					int amount = Integer.parseInt(tmp);
					if (amount > maxAmount) {
						maxAmount = amount;
					}
				} catch (Exception e) {
				}
			}
		}
		return maxAmount;
	}
	
	/**
	 * 获取下载地址
	 */
	public final String getDownUrl() {
		return config.getString("down_url", "");
	}

	/**
	 * 获取支付宝参数
	 */
	public final AliPayConfig getAliPayConfig() {
		// AliPayConfig is an inner class, so it is created through this helper instance, and every
		// field is read fresh from the preferences.
		AliPayConfig info = new AliPayConfig();
		info.partner = config.getString("ali_partner", "");
		info.seller = config.getString("ali_seller", "");
		info.rsaPrivate = config.getString("ali_rsa_private", "");
		info.alipayPublic = config.getString("ali_alipay_public", "");
		// 快捷版
		info.payKey = config.getString("aipaykey", "");
        LogUtil.trace("PayConfigHelper", "getAliPay()", "AliPay aliPartner = " 
        		+ LogUtil.mask(info.partner));
        LogUtil.trace("PayConfigHelper", "getAliPay()", "AliPay aliSeller = " 
        		+ LogUtil.mask(info.seller));
        LogUtil.trace("PayConfigHelper", "getAliPay()", "AliPay aliRSAPrivate = " 
        		+ LogUtil.mask(info.rsaPrivate));
        LogUtil.trace("PayConfigHelper", "getAliPay()", "AliPay aliAliPayPublic = " 
        		+ LogUtil.mask(info.alipayPublic));
    
        // H5版
		info.wapPartner = config.getString("ali_wappartner", "");
		info.wapSeller = config.getString("ali_wapseller", "");
		info.wapRsaPrivate = config.getString("ali_waprsa_private", "");
		info.wapAlipayPublic = config.getString("ali_wapalipay_public", "");
		// Unlike the app-pay keys, the WAP callback, MD5 key and sign-type reads pass non-empty
		// defaults to getString instead of empty strings.
		info.wapPayCallbackUrl = config.getString("ali_wappay_callback_url", "http://www.paycenter.example/");
		info.wapPayMd5Key = config.getString("ali_wappay_md5_key", "ALIPAY_WAP_MD5_KEY_PLACEHOLDER");
		info.wapPaySignType = config.getString("ali_wappay_sign_type", "MD5");
		
        return info;
	}

	/*
	 * 
	 * 以下是内部类
	 */
	public final class AliPayConfig {
		public String partner;
		public String seller;
		public String rsaPrivate;
		public String alipayPublic;
		// 快捷版
		public String payKey;
		
		// H5版
		public String wapPartner;
		public String wapSeller;
		public String wapRsaPrivate;
		public String wapAlipayPublic;
		public String wapPayCallbackUrl;
		public String wapPayMd5Key;
		public String wapPaySignType;
	}
}
