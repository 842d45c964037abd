package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.Handler;

import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.ParamItem;
import com.fentenix.fastpay.task.items.KnownItems;
import com.fentenix.fastpay.task.items.LLPayItems;
import com.fentenix.fastpay.task.oneclick.OneClickPay;
import com.fentenix.fastpay.task.oneclick.PayResultListener;
import com.fentenix.fastpay.task.plugin.zenbevio.Md5Signer;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.RsaSigner;
import com.fentenix.fastpay.task.plugin.zenbevio.ZenbevioSignBuilder;
import com.fentenix.fastpay.util.StringUtils;
import com.zenbevio.pay.sdk.PaymentCallBack;
import com.zenbevio.pay.sdk.PaymentHandler;
import com.zenbevio.pay.sdk.SingedPayment;
import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**连连未绑卡支付
 */
public final class UnbindCardAgent extends com.fentenix.oneclickpay.PayAgent
{

	private static final String TAG = "LLUnbindCardAgent";

	public boolean sdkReady = true;
	private PayOrder payOrder;
	public PaymentHandler paymentHandler;
	public UnbindCardAgent(Context paramContext, Handler paramHandler)
	{
		super(paramContext, paramHandler);
	}

	private static PayOrder buildPayOrder(String orderId, String orderTime , String orderGoods , Integer orderFee, LLPayItems paramLLPayItems)
	{
		Logger.debug("LLUnbindCardAgent","llPayItems cpid=" + paramLLPayItems.cpid + ", signType=" + paramLLPayItems.signType);
		PayOrder localPayOrder = new PayOrder();
		localPayOrder.setOid_partner(paramLLPayItems.cpid);// 连连商户号
		localPayOrder.setUser_id(paramLLPayItems.userId);// 用户在商户网站的Id
		localPayOrder.setSign_type(paramLLPayItems.signType);
		localPayOrder.setBusi_partner("101001");
		// 生成商户订单
		DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date;
		String oid_paybill ; 
		try {
			date = formatter2.parse(orderTime);
			oid_paybill = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			oid_paybill = "";
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			oid_paybill = "";
		}

		String timestamp = oid_paybill.length() > 0 ? oid_paybill : formatter.format(new Date());// 订单生成时间
		localPayOrder.setNo_order(orderId);//商户订单号
		localPayOrder.setDt_order(timestamp);//订单生成时间
		localPayOrder.setName_goods(orderGoods);
		String price = String.format(java.util.Locale.US, "%2.2f", orderFee / 100f);
		localPayOrder.setMoney_order(price);
		localPayOrder.setNotify_url(paramLLPayItems.notifyUrl);
		Logger.debug(TAG,"连连未绑卡支付，本地下单信息:"+localPayOrder.toString());
		return localPayOrder;
	}

	@Override
	public void initFields() {
		bindCardInfo = KnownItems.parse(payConfig.knownItemList);
		if(bindCardInfo.cardType.equals("1"))  //借记卡
		{
			if (StringUtils.isEmpty(bindCardInfo.bankName))
			{
				requiredFields = new String[] {
						"BankName",
						"PhoneNum",
						"CardPwd",
						"CDTType",
						"CDTNum",
						"UserName"};
			} else {
				requiredFields = new String[] {
						"PhoneNum",
						"CDTType",
						"CDTNum",
						"SmsCheckCode"
						};
			}
		}else if(bindCardInfo.cardType.equals("2")){ //信用卡

			if (StringUtils.isEmpty(bindCardInfo.bankName))
			{
				requiredFields = new String[] {
						"BankName",
						"PhoneNum",
						"CVN2",
						"TimeAvailable",
						"CDTType",
						"CDTNum", "UserName"};
			} else {
				requiredFields = new String[] { "PhoneNum",
						"CDTType", "CDTNum",
						"CVN2", "TimeAvailable", "SmsCheckCode" };
			}

		}
	}

	public void queryPayResult(Activity activity)
	{
		handler.sendMessage(handler.obtainMessage(3, 2, 0));
		OneClickPay llf = new OneClickPay(activity,
				orderInfo.orderId);
		llf.queryPayResult(new PayResultListener()
		{
			@Override
			public void onSuccess()
			{
				Logger.debug(TAG, "连连未绑卡支付，查询支付结果成功");
				handler.sendMessage(handler.obtainMessage(3, 0, 0));
			}

			@Override
			public void onFailure(String msg)
			{
				Logger.debug(TAG, "连连未绑卡支付，查询支付结果失败:" + msg);
				handler.sendMessage(handler.obtainMessage(3, 1, 0, msg));
			}

			@Override
			public void onCancel()
			{
				Logger.debug(TAG, "连连未绑卡支付，查询支付结果取消:");
				handler.sendMessage(handler.obtainMessage(3, 1, 0, "取消查询请求"));
			}
		});
	}

	/**
	 * @param list 
	 * @return 是否提交成功
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean submit(ArrayList list)
	{
		ParamItem paramitem_card_num = new ParamItem();
		paramitem_card_num.name = "CardNum";
		paramitem_card_num.value = bindCardInfo.cardNum;
		list.add(paramitem_card_num);

		if(StringUtils.isNotEmpty(bindCardInfo.bankName))
		{
			ParamItem paramitem_bank_name = new ParamItem();
			paramitem_bank_name.name = "BankName";
			paramitem_bank_name.value = bindCardInfo.bankName;
			list.add(paramitem_bank_name);

			ParamItem paramitem_bank_code = new ParamItem();
			paramitem_bank_code.name = "BankCode";
			paramitem_bank_code.value = bindCardInfo.bankCode;
			list.add(paramitem_bank_code);

			ParamItem paramitem_card_type = new ParamItem();
			paramitem_card_type.name = "CardType";
			paramitem_card_type.value = bindCardInfo.cardType;
			list.add(paramitem_card_type);

			ParamItem paramitem_cdt_type = new ParamItem();
			paramitem_cdt_type.name = "CDTType";
			paramitem_cdt_type.value = bindCardInfo.cdtType;
			list.add(paramitem_cdt_type);
		}


		KnownItems items = KnownItems.parse(list);
		CardInfo card = new CardInfo();
		card.setCard_no(items.cardNum);
		card.setBank_code(items.bankCode);
		card.setBind_mob(items.phoneNum);
		card.setCard_type(bindCardInfo.cardType.equals("1") ? "0" : "1");
		if("2".equals(bindCardInfo.cardType)){
			card.setCvv2(items.cvn2);
			card.setVali_date(items.timeAvailable);
		}
		card.setId_no(items.cdtNum);		
		Logger.debug("LLUnbindCardAgent","card info: bank_code=" + items.bankCode + ", card_type=" + bindCardInfo.cardType);

		KnownItems items2 = KnownItems.parse(list);
		if (paymentHandler != null) {
			paymentHandler.pay(card, items2.smsCheckCode);
			return true;
		}
		return false;
	}

	@Override
	public void onInput(String mobile)
	{
		String lastStr = "";
		try
		{
			lastStr = sessionId.substring(sessionId.length() - 4,
					sessionId.length());
		} catch (Exception e)
		{
			// 会话号为空或不足4位时留空
		}
		if (paymentHandler != null)
		{
			paymentHandler.sendSms(mobile, lastStr);
			return;
		}
		final String mobilePhone = mobile;
		final String smsSessionId = lastStr;
		LLPayItems items = LLPayItems.parse(payConfig.llPayItemList);
		payOrder  =	buildPayOrder(orderInfo.orderId, orderInfo.orderTime, orderInfo.goodsName, orderInfo.amount, items);
		Logger.debug(TAG,"llf order before sign:"+payOrder.toString());
		if(payOrder == null){
			handler.sendMessage(handler.obtainMessage(0, 1, 0,"订单异常,请稍候重试"));
			return ;
		}

		try {
			String contentStr = ZenbevioSignBuilder.buildSignString(payOrder);
			Logger.debug(TAG, "zenbevio's content:{"+contentStr+"}");
			if(StringUtils.isEmpty(contentStr))
			{
				handler.sendMessage(handler.obtainMessage(0, 1, 0,"订单异常,请稍候重试"));
				return ;
			}

			String signStr = "";	
			if(items.signType.equalsIgnoreCase("MD5"))
			{
				Md5Signer mb = Md5Signer.getInstance();		
				signStr = mb.sign(contentStr, items.signKey);	
				payOrder.setSign(signStr);
			}else if(items.signType.equalsIgnoreCase("RSA")){
				signStr = RsaSigner.sign(contentStr,items.signKey); 
				payOrder.setSign(signStr);
			}else {
				handler.sendMessage(handler.obtainMessage(0, 1, 0,"订单异常,请稍候重试"));
				return ;
			}
		} catch (Exception e1) {
			handler.sendMessage(handler.obtainMessage(0, 1, 0,"订单异常,请稍候重试"));
			return ;
		}

		PaymentCallBack callBack = new PaymentCallBack(){

			 public void onSendSms() {
				 Logger.debug(TAG, "正在下发短信");
				 handler.sendMessage(handler.obtainMessage(1, 2, 0));
	          }	    
	          public void onSendSmsSuccess() {
	        	  handler.sendMessage(handler.obtainMessage(1, 0, 0));
	          }	    
	          public void onSendSmsFail(String resultCode, String msg) {
	        	  Logger.debug(TAG, "onSendSmsFail "+resultCode+msg);
	        	  handler.sendMessage(handler.obtainMessage(1, 1, 0));
	          }
	          /*
	           * 2 正在支付
	           */
	          public void onPay() {
	        	  Logger.debug(TAG, "正在支付");
	        	  handler.sendMessage(handler.obtainMessage(2, 2, 0));
	        	  Logger.debug(TAG, "onPay");
	          }	    
	          /*
	           * 2 支付成功,
	           */
	          public void onPaySuccess(JSONObject result) {
	        	  Logger.debug(TAG, "连连支付成功 "+result.toString());
	        	  handler.sendMessage(handler.obtainMessage(2, 0, 0));
	          }	    
	          /*
	           * 2 支付失败,
	           */
	          public void onPayFail(String resultCode, String msg) {
	        	  Logger.debug(TAG, "连连支付失败 "+resultCode+msg);
	        	  handler.sendMessage(handler.obtainMessage(2, 1, 0,msg));    	  
	          }	    
	          /*
	           * 0 环境初始化
	           */
	          public void onInit() {
	        	  handler.sendMessage(handler.obtainMessage(0, 2, 0));
	        	  Logger.debug(TAG, "连连环境初始化开始");
	          }	    
	          /*
	           * 0 环境初始化失败，
	           */
	          public void onInitFail(String resultCode, String msg) {
	        	  Logger.debug(TAG, "连连环境初始化失败:"+msg);   
	        	  handler.sendMessage(handler.obtainMessage(0, 1, 1,msg));
	          }
	          /*
	           * 0环境初始化成功,
	           */
	          public void onInitSuccess(PaymentHandler handler4,
	              boolean sdkReady2) {
	        	  Logger.debug(TAG, "连连环境初始化成功:");   
	        	  handler.sendMessage(handler.obtainMessage(0, 0, 0));
	        	  sdkReady = sdkReady2;
	        	  paymentHandler = handler4;
	        	  String smsLastStr = "";
	        	  try {
	        		  smsLastStr = smsSessionId.substring(smsSessionId.length() - 4,
	        				  smsSessionId.length());
	        	  } catch (Exception e) {
	        		  // 会话号为空或不足4位时留空
	        	  }
	        	  if (paymentHandler != null) {
	        		  paymentHandler.sendSms(mobilePhone, smsLastStr);
	        	  }
	          }
		};
		Logger.error(TAG, payOrder.toString());
		SingedPayment singedPayment = new SingedPayment(context, payOrder);
		singedPayment.setCallBack(callBack);
		singedPayment.init();

	}
}
