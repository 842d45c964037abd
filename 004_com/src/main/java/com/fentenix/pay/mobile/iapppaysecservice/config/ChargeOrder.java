package com.fentenix.pay.mobile.iapppaysecservice.config;

/**
 * 支付宝订单信息
 */
public final class ChargeOrder {
	/** 商品名称 */
	public String subject;
	/** 商品详情 */
	public String body;
	/** 金额，单位元 */
	public String price;
	/** 扩展信息 */
	public String externInfo;
	/** 商户订单号，即平台交易号 */
	public String outTradeNo;
	public String remark;
}
