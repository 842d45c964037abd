package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * 用户描述订单相关信息
 */
public final class OrderInfo {
	public String subject;// 商品描述
	public String body;// 商品详情
	public String price;// 商品价格
	public String outTradeNo;// 商户订单号，下单后由服务器返回
	public String ext;// 附加信息
}
