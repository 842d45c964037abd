package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.Handler;

import com.fentenix.fastpay.task.llpay.model.LLPayAccount;
import com.fentenix.fastpay.task.llpay.query.PayResultQuery;
import com.fentenix.fastpay.task.plugin.zenbevio.Md5Signer;
import com.fentenix.fastpay.task.plugin.zenbevio.RsaSigner;
import com.fentenix.fastpay.task.plugin.zenbevio.SignContentBuilder;
import com.fentenix.fastpay.util.StringUtil;
import com.zenbevio.pay.sdk.PaymentHandler;
import com.zenbevio.pay.sdk.SingedPayment;
import com.zenbevio.pay.sdk.model.PayOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class OneClickPayProcessor {
	public com.fentenix.fastpay.protocol.response.GetItemsMessageResponse itemsResponse;
	public com.fentenix.fastpay.protocol.response.GetOrderMessageResponse orderResponse;
	public com.fentenix.fastpay.task.llpay.model.LLPayInfo paymentInfo;
	public String cardNo;
	public String[] extras;
	Handler handler;

	private LLPayAccount orderConfig;
	private Context context;
	private PayOrder payOrder;
	public boolean smsRequired = true;

	public PaymentHandler smsSender;

	public OneClickPayProcessor(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}


	public final void startPay(Activity activity) {
		handler.sendMessage(handler.obtainMessage(3, 2, 0));
		new PayResultQuery(activity,  new OneClickPayCallback(this), this.orderResponse.transId).start();
	}

	private static PayOrder buildPayOrder(String transId, String transTime,
			String transSubject, Integer transAmount, LLPayAccount account) {
        StringBuilder builder = new StringBuilder();
        builder.append("llPayItems");
        builder.append(account.toString());
        builder.toString();
        
        PayOrder order = new PayOrder();
        order.setOid_partner(account.partnerId);
        order.setUser_id(account.userId);
        order.setSign_type(account.signType);
        order.setBusi_partner("101001");
        // 订单创建日期
        String dt_order = null;
        try {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = time.parse(transTime);
            time = new SimpleDateFormat("yyyyMMddHHmmss");
            dt_order = time.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        
        if (dt_order == null) {
            dt_order = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }
        order.setNo_order(transId);
        order.setDt_order(dt_order);
        
        order.setName_goods(transSubject);
        order.setMoney_order(String.format(Locale.US, "%2.2f", transAmount / 100f));
        order.setNotify_url(account.notifyUrl);
        
        builder = new StringBuilder();
        builder.append("连连未绑卡支付，本地下单信息:");
        builder.append(order.toString());
        builder.toString();
        
        return order;
    }
	
	
	public final void placeOrder(String phone, String safeCardNo) {
		orderConfig = LLPayAccount.parse(itemsResponse.payItems);
		payOrder = buildPayOrder(orderResponse.transId, orderResponse.transTime,
				orderResponse.goodsName, orderResponse.amount, orderConfig);
		
		StringBuilder builder = new StringBuilder();
        builder.append("llf order before sign:");
        builder.append(payOrder.toString());
        builder.toString();
		
        if(payOrder == null)
        {
        	this.handler.sendMessage(this.handler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
            return;
        }
        
        String content = null;
        String sign = "";
        try {
            content = SignContentBuilder.build(payOrder);
            builder = new StringBuilder();
            builder.append("zenbevio's content:{");
            builder.append(content);
            builder.append("}");
            builder.toString();
            
            if(StringUtil.isEmpty(content)) {
                this.handler.sendMessage(this.handler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
                return;
            }
            
            if(orderConfig.signType.equalsIgnoreCase("MD5")) {
                Md5Signer signer = Md5Signer.getInstance();
                sign = signer.sign(content, this.orderConfig.signKey);
                this.payOrder.setSign(sign);
            } else {
            	if(orderConfig.signType.equalsIgnoreCase("RSA")) {
                    sign = RsaSigner.sign(content, this.orderConfig.signKey);
                    this.payOrder.setSign(sign);
            	} else {
                    this.handler.sendMessage(this.handler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
                    return;
            	}
            }
        } catch (Exception e) {
            this.handler.sendMessage(this.handler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
            return;
        }
        
		LLPaymentCallback callback = new LLPaymentCallback(this, phone, safeCardNo);
		payOrder.toString();
		SingedPayment gpay = new SingedPayment(this.context, payOrder);
		gpay.setCallBack(callback);
		gpay.init();
	}

}
