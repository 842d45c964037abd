package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * 用户描述订单相关信息
 */
public final class OrderInfo {
	public String subject;// 商品描述
	public String body;// 商品详情
	public String price;// 商品价格
}
