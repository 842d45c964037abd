/*
 * Turns the server's order response and the bound-card payment parameters into a signed order and
 * starts the payment SDK with it. Callers fill orderResponse and bindResponse first. signAndPay
 * then parses the parameters, builds the order, signs it and hands it to SingedPayment, whose
 * outcome goes to PaymentResultCallback. Failures before the SDK starts are posted to the caller's
 * Handler, not thrown. startVerify is a separate step that queries the order's status by its id.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.Handler;

import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.pay.model.PayRequestInfo;
import com.fentenix.fastpay.task.pay.model.PayTaskCallback;
import com.fentenix.fastpay.task.pay.query.QueryTask;
import com.fentenix.fastpay.task.plugin.zenbevio.Md5Signer;
import com.fentenix.fastpay.task.plugin.zenbevio.RsaSigner;
import com.fentenix.fastpay.task.plugin.zenbevio.SignStringBuilder;
import com.fentenix.fastpay.util.StringUtils;
import com.zenbevio.pay.sdk.PaymentHandler;
import com.zenbevio.pay.sdk.SingedPayment;
import com.zenbevio.pay.sdk.model.PayOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 连连支付订单管理器
 */
public final class PayManager {
    /**
     * On failure this class posts what 0, arg1 1 with the error text in obj; startVerify posts
     * what 3, arg1 2.
     */
    Handler mCallHandler;
    public PaymentHandler paymentHandler;
    /**
     * Must be set before signAndPay or startVerify, which read it without a null check.
     */
    public GetOrderMessageResponse orderResponse;//订单信息的回包
    public GetItemsMessageResponse bindResponse;//获取绑定信息请求的回包
    public String cardNo;
    private Context mCtx;
    private PayRequestInfo payItem;// 连连支付项，由服务器返回
    private PayOrder order;
    public boolean enabled = true;
    public String[] extras;
    public PayTaskCallback payPlugin;

    public PayManager(Context context, Handler callHandler) {
        mCallHandler = callHandler;
        mCtx = context;
    }

    /**
     * Posts what 3, arg1 2 first, then starts a status query for orderResponse.orderId whose
     * result goes to VerifyQueryCallback.
     */
    public final void startVerify(Activity activity) {
		mCallHandler.sendMessage(mCallHandler.obtainMessage(3, 2, 0));
		new QueryTask(activity, new VerifyQueryCallback(this), orderResponse.orderId).start();
    }

    /**
     * Arguments are the order id, the order time, the goods name and the amount in hundredths;
     * merchant, user, sign type and notify URL come from payItem. A null amount fails on unboxing.
     */
    private static PayOrder buildOrder(String s, String s1, String s2, Integer integer, PayRequestInfo payItem) {

        new StringBuilder("llPayItems").append(payItem.toString()).toString();
        PayOrder ll_order = new PayOrder();//待签名支付的订单对象

        ll_order.setOid_partner(payItem.oidPartner);//商户编号
        ll_order.setUser_id(payItem.userId);//用户在商户网站的唯一标识
        ll_order.setSign_type(payItem.signType);//签名类型,目前支持RSA和MD5
        ll_order.setBusi_partner("101001");//业务ID
        String s4 = null;
        try {
            // The time must match yyyy-MM-dd HH:mm:ss; a parse failure is only printed and leaves
            // s4 null.
            Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s1);
            s4 = (new SimpleDateFormat("yyyyMMddHHmmss")).format(date1);
        } catch (ParseException ie) {
            ie.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // Falls back to the current time, so the order always gets a time in yyyyMMddHHmmss form.
        if (s4 == null) {
            s4 = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        }
        ll_order.setNo_order(s);
        ll_order.setDt_order(s4);
        ll_order.setName_goods(s2);
        // Converts hundredths to a two-decimal string with a dot: 1999 gives 19.99 and 5 gives
        // 0.05.
        ll_order.setMoney_order(String.format(Locale.US, "%2.2f", integer / 100.0f));
        ll_order.setNotify_url(payItem.notifyUrl);//异步通知地址
        new StringBuilder("连连未绑卡支付，本地下单信息:").append(ll_order.toString()).toString();

        return ll_order;
    }

	/**
	 * 签名并开始支付流程，调用sdk支付
	 */
	public final void signAndPay(String s, String s1) {
        String content = null;
		// Parsed again on every call and stored in payItem, replacing the previous order's
		// parameters.
		payItem = PayRequestInfo.parse(bindResponse.payParams);
        order = buildOrder(orderResponse.orderId, orderResponse.orderTime, orderResponse.waresName, orderResponse.amount, payItem);
        new StringBuilder("llf order before sign:").append(order.toString()).toString();
        if (order == null) {
			mCallHandler.sendMessage(mCallHandler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
            return;
        }
        try {
            // The sign string is built from the finished order, so every field must be set before
            // this call.
            content = SignStringBuilder.buildSignString(order);// 连连支付签名时组装的待签名的字符串格式
            new StringBuilder("zenbevio's content:{").append(content).append("}").toString();
            if (StringUtils.isEmpty(content)) {
				mCallHandler.sendMessage(mCallHandler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
                return;
            }
            // Matching ignores case, so md5 and rsa also match; any other type ends with the
            // failure message.
            if (payItem.signType.equalsIgnoreCase("MD5")) {// 支付签名方式为MD5
                Md5Signer.getInstance();
                String sign = Md5Signer.sign(content, payItem.signKey);
                order.setSign(sign);
            } else if (payItem.signType.equalsIgnoreCase("RSA")) {//支付签名方式为RSA
				String sign = RsaSigner.sign(content, payItem.signKey);// 进行RSA签名
                order.setSign(sign);
            } else {
				mCallHandler.sendMessage(mCallHandler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
                return;
            }
        } catch (Exception e) {
			mCallHandler.sendMessage(mCallHandler.obtainMessage(0, 1, 0, "订单异常,请稍候重试"));
            return;
        }
        // s and s1 are not used here; they only pass on to the callback that receives the SDK
        // result.
        PaymentResultCallback callback = new PaymentResultCallback(this, s, s1);
        order.toString();
        SingedPayment payment = new SingedPayment(mCtx, order);// 利用连连支付sdk初始化
        payment.setCallBack(callback);
        payment.init();//开始支付
    }

}
