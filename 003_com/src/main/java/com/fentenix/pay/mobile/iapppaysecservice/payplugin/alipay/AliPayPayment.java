/*
 * Runs one Alipay payment for an Activity: startPay checks the configured keys for the chosen
 * payType, asks PaymentManager to create an order, then in onResult either signs a quoted
 * key=value order string with RSA and hands it to PaySigner (payType 1), or builds a signed WAP
 * gateway URL from the returned payToken and shows it in an AliPayWebDialog (any other type, which
 * checkInfo only lets through as 20). Results come back through the internal handler on the app
 * path or webCallback on the WAP path, and both funnel into dispatchResult, which wraps a status
 * code in a PayResult for the caller's resultHandler. outTradeNo is shared state: it is set when
 * the order response arrives and is read by signing and by every result report.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.event.EventReporter;
import com.fentenix.dialog.DialogBuilder;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse2;
import com.fentenix.fastpay.util.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.PayResultVerifier;
import com.fentenix.pay.mobile.iapppaysecservice.config.alipay.RsaSigner;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResult;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginState;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign.RequestSigner;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign.SignConfig;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 支付宝支付
 */
public class AliPayPayment { 
    private static final String logTag = AliPayPayment.class.getSimpleName();
    private OrderInfo orderInfo;
    /**
     * Decides whether orderId is sent in the order request, and is reported back as
     * PayResult.isVirtual.
     */
    private boolean isSigned;
    private String orderId;
    private String userToken;
    private int amount;
    /**
     * Picks the flow: 1 uses the app signer and 20 the WAP page; checkInfo returns false for every
     * other value.
     */
    private int payType;
    private Activity activity;
    private PaySigner aliPayLauncher;
    private PayConfigHelper.AliPayConfig payConfig;
    /**
     * Stays null until PaymentManager's response arrives; buildSignContent and each dispatchResult
     * read it.
     */
    private String outTradeNo;
    private AliPayWebDialog webDialog;
    /**
     * Caller-supplied handler that receives every outcome as a what=9999 message.
     */
    private Handler resultHandler; 
    
    public AliPayPayment(Activity a, OrderInfo orderInfo, boolean signFlag,
            int amount, String userToken, String orderId, int paytype,
            Handler handler) {
        activity = a;
        this.orderInfo = orderInfo;
        isSigned = signFlag;
        this.orderId = orderId;
        this.userToken = userToken;
        this.amount = amount;
        resultHandler = handler;
        payType = paytype;
        payConfig = PayConfigHelper.getInstance(activity).getAliPayConfig();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this object; it is passed to PaySigner.launch and acts only on what=2 messages,
     * whose obj must be the result string.
     */
    private Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            try {
                String ret = (String) msg.obj;
                switch (msg.what) {
                case 2:
                    LogUtil.log("AliPayHandler", "handleMessage()", "strRet: " + ret);
                    try {
                    	// 校验结果串格式，缺少memo或result时抛出异常
                    	int start = ret.indexOf("memo=");
                		int end =  ret.indexOf(";result=");
                		String mMemo = ret.substring(start + "memo=".length(), end);
                        PayResultVerifier resultChecker = new PayResultVerifier(ret, activity);
                        // The verify() result drives the branches below: 1 also shows a sign-check
                        // alert, and 2 counts as finished only when resultStatus is "9000"; every
                        // other combination, and any exception, reports 10032.
                        int retVal = resultChecker.verify();
                        EventReporter.getInstance(activity).addEventWithInfo(1901, resultChecker.resultStatus);
                        LogUtil.log("resultChecker.resultStatus "
                                + resultChecker.resultStatus);
                        LogUtil.log("AliPayHandler", "handleMessage()", "retVal: " + retVal);
                        if (retVal == 1) {
                            DrawableLoader.getInstance(activity);
                            String message = DrawableLoader.getString("pay_check_sign_failed");
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    activity);
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.setTitle("提示");
                            builder.setMessage(message);
                            DrawableLoader.getInstance(activity);
                            builder.setPositiveButton(DrawableLoader.getString("pay_Ensure"), null);
                            builder.show();
                            dispatchResult(outTradeNo, 10032);
                        } else if (retVal == 0) {
                            dispatchResult(outTradeNo, 10032);
                        } else if (retVal == 2 && "9000".equals(resultChecker.resultStatus)){
                            LogUtil.log("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");
          					dispatchResult(outTradeNo, 1001);
                        } else {
                            dispatchResult(outTradeNo, 10032);
                        }
                    } catch (Exception e) {
                        LogUtil.log("AliPayHandler", "handleMessage()", e.toString());
                        dispatchResult(outTradeNo, 10032);
                        // This handler is passed only to PaySigner on the payType 1 path, right
                        // after aliPayLauncher is assigned there.
                        aliPayLauncher.stop();
                    }
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化，准备走流程
     */
    public void startPay() {
    	// The 2101 event carries "11" only for payType 1 with a network available; other payTypes
    	// log "12", and payType 1 while offline logs nothing.
    	if(payType==1){
             if(NetworkUtil.isNetworkAvailable(activity)){
            	 EventReporter.getInstance(activity).addEventWithInfo(2101, "11");
             }
         }else{
        	 EventReporter.getInstance(activity).addEventWithInfo(2101, "12");
         }
         // checkInfo is false for missing config or an unsupported payType, so the flow stops here
         // before any order is created.
         if(!checkInfo()){
            new DialogBuilder(activity).setMessage("系统现在异常，请再重新登录。").setNotCancelable().show();
            return ;
         }
        OrderRequest orderRequest = new OrderRequest();
        
        orderRequest.userToken=userToken;
        // userToken is always sent; orderId is added only when isSigned is false.
        if (!isSigned) {
            orderRequest.userToken=userToken;
            orderRequest.orderId=orderId;
        }
        orderRequest.amount=amount;
        orderRequest.goodsName=orderInfo.subject + " " + orderInfo.body;
        orderRequest.payAmount=amount;
        orderRequest.payType=String.valueOf(payType);


        PaymentManager pm = new PaymentManager();
        // Everything after order creation happens in onResult, using the server response.
        pm.startOrder(activity, orderRequest, new ResultCallback(){

            @Override
            public void onResult(Object result) {
            	final PayResponse2 response=(PayResponse2)result;
                // Must be set before buildSignContent, which embeds it as out_trade_no, and before
                // any dispatchResult.
                outTradeNo =response.orderId;
                PluginState.orderId = response.orderId;
                LogUtil.log("AliPayHandler", "handler()", "Entry alipay ");
                try {
                    String orderInfo = buildSignContent();
                    // The RSA signature covers only the content built above; it is URL-encoded and
                    // then appended with sign_type, giving
                    // content&sign="<encoded>"&sign_type="RSA".
                    String sign = sign(orderInfo);
                    sign = URLEncoder.encode(sign);
                    orderInfo += "&sign=\"" + sign + "\"&"+ getSignType();
                    
                    if(payType == 1){
                    	aliPayLauncher=new PaySigner();
                        aliPayLauncher.launch(orderInfo,handler,activity);
                    }else{
                    	String gourl = "http://wappaygw.alipay.com/service/rest.htm?";
                    	String version="2.0";
                    	String format="xml";
               		    String token = response.payToken;
               		    String url="";
               		    
               		 // Overwrites the static SignConfig fields with the WAP keys; this must come
               		 // before the map below, which reads partner and signType from them.
               		 SignConfig.partner = PayConfigHelper.getInstance(activity).getAliPayConfig().wapPartner;
               		 SignConfig.alipayPublic = PayConfigHelper.getInstance(activity).getAliPayConfig().wapAlipayPublic;
               		 SignConfig.rsaPrivate = PayConfigHelper.getInstance(activity).getAliPayConfig().wapRsaPrivate;
               		 SignConfig.md5Key = PayConfigHelper.getInstance(activity).getAliPayConfig().wapPayMd5Key;
               		 SignConfig.signType = PayConfigHelper.getInstance(activity).getAliPayConfig().wapPaySignType;
                    	// The request token from the order response is wrapped in this XML and
                    	// sent as req_data.
                    	String reqData = "<auth_and_execute_req>" +
                                "<request_token>" + token + "</request_token>" +
                                "</auth_and_execute_req>";
                    	
                    	Map<String,String> mapRet = new HashMap<String,String>();
                    	mapRet.put("service", "alipay.wap.auth.authAndExecute");
                    	mapRet.put("partner", SignConfig.partner);
                    	mapRet.put("_input_charset",SignConfig.inputCharset);
                    	mapRet.put("sec_id", SignConfig.signType);
                    	mapRet.put("format", format);
                    	mapRet.put("v",version);
                    	mapRet.put("req_data",reqData);
                    	// RequestSigner turns the gateway base and the parameter map into the URL
                    	// that the web dialog loads.
                    	url = RequestSigner.buildSignedRequest(gourl, mapRet);
                    	webDialog = new AliPayWebDialog(activity,url);
        	            webDialog.setCallback(webCallback);
        	            // The return URL is the WAP callback address that checkInfo requires to be
        	            // non-empty for payType 20.
        	            webDialog.setReturnUrl(PayConfigHelper.getInstance(activity).getAliPayConfig().wapPayCallbackUrl);
        	            webDialog.show();
                    }
                } catch (Exception e) {
                    // Any failure while signing or building the request shows a toast and reports
                    // 10032.
                    DrawableLoader.getInstance(activity);
                    Toast.makeText(
                            activity,
                            DrawableLoader.getString("pay_remote_call_failed"),
                            Toast.LENGTH_SHORT).show();
                    dispatchResult(outTradeNo, 10032);
                }
            }

        });

    }
    
    /**
     * Maps WAP page outcomes to status codes: success gives 1001, error 1002, a close by the user
     * 10031, and any other close 10032.
     */
    AliPayWebDialog.WebDialogListener  webCallback = new AliPayWebDialog.WebDialogListener(){
 		@Override
 		public void onPaySuccess() {
 			dispatchResult(outTradeNo, 1001);
 		}
 		
 		@Override
 		public void onPayError() {
 			dispatchResult(outTradeNo, 1002);
 		}

 		@Override
 		public void onFinish(boolean userFinished) {
 			if(userFinished){
 				dispatchResult(outTradeNo, 10031);
 			}else{
 				dispatchResult(outTradeNo, 10032);
 			}
 		}
 	};

    /**
     * Every required value must be non-null and non-empty: partner and seller for payType 1, the
     * five WAP values for payType 20; any other payType returns false.
     */
    private boolean checkInfo() {
    	String partner = PayConfigHelper.getInstance(activity).getAliPayConfig().partner;
        String seller = PayConfigHelper.getInstance(activity).getAliPayConfig().seller;
        boolean valid = false;
        if(payType == 1){
        	if (partner == null || partner.length() <= 0
                    || seller == null || seller.length() <= 0)
            	valid = false;
            else 
            	valid = true;
        }else if(payType == 20){
        	String partner1= PayConfigHelper.getInstance(activity).getAliPayConfig().wapPartner;
        	String private1 = PayConfigHelper.getInstance(activity).getAliPayConfig().wapRsaPrivate;
        	String md5key = PayConfigHelper.getInstance(activity).getAliPayConfig().wapPayMd5Key;
        	String signtype = PayConfigHelper.getInstance(activity).getAliPayConfig().wapPaySignType;
        	String callback = PayConfigHelper.getInstance(activity).getAliPayConfig().wapPayCallbackUrl;
        	if(partner1==null || partner1.length()<=0||
        			private1==null || private1.length()<=0||
        			md5key==null || md5key.length()<=0||
        			signtype==null || signtype.length()<=0||
        			callback==null || callback.length()<=0){
        		valid =false;
        	}else{
        		valid =true;
        	}
        }
        return valid;
    }

    /**
     * Builds the string that sign() signs: fixed-order key="value" pairs joined by &, with values
     * inserted unescaped.
     */
    String buildSignContent() {
        String buffer = "partner=" + "\"" + payConfig.partner + "\"";
        buffer += "&";
        buffer += "seller=" + "\"" + payConfig.seller + "\"";
        buffer += "&";
        buffer += "out_trade_no=" + "\"" + this.outTradeNo + "\"";
        buffer += "&";
        buffer += "subject=" + "\"" + orderInfo.subject + "\"";
        buffer += "&";
        buffer += "body=" + "\"" + orderInfo.body + "\"";
        buffer += "&";
        buffer += "total_fee=" + "\""
                + orderInfo.price.replace("一口价:", "") + "\"";
        buffer += "&";
        buffer += "notify_url=" + "\"" + PayConfigHelper.getInstance(activity).getAliPayCallBack2() + "\"";
        return buffer;
    }

    String sign(String content) {
        // Uses the app-flow rsaPrivateKey from the config, not the WAP key copied into SignConfig.
        return RsaSigner.sign(content, payConfig.rsaPrivateKey);
    }

    static String getSignType() {
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

	private void dispatchResult(String mOutTradeNo, int code) {
		// Dismisses the web dialog first so a finished WAP flow does not leave it on screen, then
		// packs the code with the order, token and pay type into a PayResult.
		if(webDialog!=null && webDialog.isShowing()){
			webDialog.dismiss();
		}
		Message ms= Message.obtain();
		ms.what = 9999;
		PayResult pr= new PayResult();
		pr.isPaySuccess = true;
		pr.isVirtual= this.isSigned;
		pr.payType= this.payType;
		pr.orderId = mOutTradeNo;
		pr.userToken = userToken;
		pr.status = code;
		ms.obj = pr;
		// dispatchMessage calls the handler directly on the current thread instead of queuing, so
		// the caller's handleMessage runs before this method returns.
		resultHandler.dispatchMessage(ms);
	}
}
