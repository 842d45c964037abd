/*
 * Runs one Alipay payment from order request to result handling. startPay sends an
 * ExchangePayRequest through PayLauncher; its callback stores the returned payTransId in
 * orderResult, builds the order string with buildPayParams, signs it with RsaSigner and starts an
 * AliPayThread, which calls PayTask.pay off the main thread and posts the result to handler. The
 * handler parses that result and, by resultStatus, starts a status query, asks the user whether to
 * keep querying, or shows a toast. orderResult is read by the handler and both dialog listeners
 * and copied into the static PayResultQuerier.errorMessage.
 */
package com.fentenix.pay.mobile.iapppaysecservice.config.alipay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayStatusQuery;
import com.fentenix.pay.mobile.iapppaysecservice.config.ChargeOrder;
import com.fentenix.pay.mobile.iapppaysecservice.config.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.config.PayConfigHelper.AliPayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.model2.PayInfoResponse;
import com.fentenix.pay.mobile.request.ExchangePayRequest;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import org.json.JSONObject;

import java.net.URLEncoder;

public abstract class AbstractAliPay
{
    /**
     * The Alipay config is loaded once here, so settings changed later are not seen by this
     * instance; s is the product id, s1 the recharge id (null for a plain purchase) and i the pay
     * type.
     */
    public AbstractAliPay(PayActivity payactivity, ChargeOrder chargeorder, boolean flag, int i, String s, String s1)
    {
        progressDialog = null;
        tag = AbstractAliPay.class.getSimpleName();
        // receives the Alipay SDK result posted by AliPayThread
        handler = new Handler() {

            public final void handleMessage(Message message)
            {
                new PayResultVerifier((String)message.obj, activity.mActivity);
                switch(message.what)
                {
                // AliPayThread posts what=2; what=1 goes through the same path.
                case 1:
                case 2:
                    try
                    {
                        Object obj1 = null;
                        // The result is split on ';' into key=value pairs and each value loses its
                        // first and last character, so a resultStatus of "{9000}" parses to 9000.
                        // A missing key or non-numeric status throws into the catch, which only
                        // logs.
                        JSONObject jsonobject = ParamParser.parseToJson((String)message.obj, ";");
                        Log.d("AliPayHandler", (new StringBuilder("objContent:")).append(jsonobject.toString()).toString());
                        String s2 = jsonobject.getString("result");
                        obj1 = s2.substring(1, -1 + s2.length());
                        String s3 = jsonobject.getString("memo");
                        obj1 = s3.substring(1, -1 + s3.length());
                        String s4 = jsonobject.getString("resultStatus");
                        long l = Long.parseLong(s4.substring(1, -1 + s4.length()));
                        StatisticsReporter.reportEventCode("alipay_return_code", (new StringBuilder()).append(l).toString());
                        // Status 9000 checks the order by orderResult, through PayStatusQuery when
                        // SdkMain.isCharge is set and PayResultQuerier otherwise; 8000 opens a
                        // confirm dialog wired to ContinueDialogListener and CancelDialogListener.
                        if(l == 9000L)
                        {
                            Log.d("AliPayHandler", "---\u652F\u4ED8\u6210\u529Flog-");
                            if(SdkMain.isCharge)
                            {
                                PayStatusQuery paystatusquery = new PayStatusQuery(activity);
                                ICallBack icallback = new ICallBack() {

                                    public final void onCallBack()
                                    {
                                    }
                                };
                                paystatusquery.startCharge(1, orderResult, icallback);
                            } else
                            {
                                (new PayResultQuerier(activity)).queryPayResult2(1, orderResult);
                            }
                        } else
                        if(l == 8000L)
                        {
                            (new ConfirmDialogBuilder(activity.mActivity)).setMessage("\u652F\u4ED8\u7ED3\u679C\u67E5\u8BE2\u4E2D\uFF0C\u662F\u5426\u7EE7\u7EED\u67E5\u8BE2\uFF1F").setPositiveButton("\u67E5\u8BE2\u652F\u4ED8\u7ED3\u679C", new ContinueDialogListener(AbstractAliPay.this)).setNegativeButton("\u53D6\u6D88", new CancelDialogListener(AbstractAliPay.this)).show();
                        } else
                        if(l == 6001L)
                        {
                            // For 6001 the toast text depends on whether a recharge id was given.
                            if(rechargeId == null)
                                Toast.makeText(activity.mActivity, "\u53D6\u6D88\u5145\u503C", 0).show();
                            else
                                Toast.makeText(activity.mActivity, "\u53D6\u6D88\u652F\u4ED8", 0).show();
                            // Keeping the order id in the static errorMessage lets a later
                            // startPay with a recharge id send it as oldPayTransId.
                            PayResultQuerier.errorMessage = orderResult;
                        } else
                        {
                            // Any other status shows a failure toast and also records the order
                            // id.
                            Toast.makeText(activity.mActivity, "\u8BA2\u5355\u652F\u4ED8\u5931\u8D25", 0).show();
                            PayResultQuerier.errorMessage = orderResult;
                        }
                    }
                    catch(Exception exception)
                    {
                        Log.d("AliPayHandler", exception.toString());
                    }
                    break;
                }
            }
        }
;
        activity = payactivity;
        order = chargeorder;
        isRecharge = flag;
        rechargeId = s1;
        productId = s;
        payType = i;
        payConfig = PayConfigHelper.getInstance(payactivity.mActivity).getAliPayConfig();
        // Created on the constructing thread but only called from AliPayThread.
        payTask = new PayTask(activity.mActivity);
    }

    /**
     * With a recharge id the request also carries feeId and the previous order id from
     * PayResultQuerier.errorMessage; without one only transId is set. payType fills both fee and
     * denomination.
     */
    public final void startPay()
    {
        ExchangePayRequest exchangepayrequest = new ExchangePayRequest();
        if(rechargeId == null)
        {
            exchangepayrequest.transId = productId;
        } else
        {
            exchangepayrequest.transId = productId;
            exchangepayrequest.feeId = rechargeId;
            exchangepayrequest.oldPayTransId = PayResultQuerier.errorMessage;
        }
        exchangepayrequest.fee = payType;
        exchangepayrequest.orderDesc = (new StringBuilder()).append(order.subject).append(" ").append(order.body).toString();
        exchangepayrequest.denomination = payType;
        exchangepayrequest.payAccount = 1;
        (new PayLauncher()).startPay(activity, exchangepayrequest, new PayCallback() {

            // Runs when PayLauncher returns; obj must be a PayInfoResponse or the cast throws
            // before the try is entered.
            public final void PCallBack(Object obj)
            {
                PayInfoResponse payinforesponse = (PayInfoResponse)obj;
                orderResult = payinforesponse.payTransId;
                LogUtil.log("AliPayHandler", "handler()", "Entry alipay ");
                StatisticsReporter.reportEventCode("alipay_interface", (new StringBuilder()).append(payinforesponse.retCode).toString());
                try
                {
                    Log.d("AliPayHandler", (new StringBuilder("----object:")).append(obj.toString()).toString());
                    // Must precede buildPayParams, which writes outTradeNo into the out_trade_no
                    // field.
                    order.outTradeNo = orderResult;
                    String s = buildPayParams();
                    // The unsigned string is signed with the stored private key and URL-encoded,
                    // then sign and sign_type are appended; any exception here shows a
                    // remote-call-failed toast and no payment thread starts.
                    String s1 = URLEncoder.encode(RsaSigner.sign(s, payConfig.aliRsaPrivate));
                    String s2 = (new StringBuilder()).append(s).append("&sign=\"").append(s1).append("\"&").append(getSignType()).toString();
                    Log.i("AliPayHandler", (new StringBuilder("info = ")).append(s2).toString());
                    PayResultQuerier.errorMessage = orderResult;
                    (new AliPayThread(AbstractAliPay.this, s2)).start();
                return;
                }
                catch(Exception exception)
                {
                    Log.d("AliPayHandler", (new StringBuilder("error :")).append(exception.toString()).toString());
                    ResourceHelper.getInstance(activity.mActivity);
                    Toast.makeText(activity.mActivity, ResourceHelper.getString("pay_remote_call_failed", new Object[0]), 0).show();
                }
            }
        }
);
    }

    /**
     * Builds the unsigned order string as '&'-joined key="value" pairs in fixed order, for example
     * partner="P"&seller_id="S"&out_trade_no="T"...; the signature covers exactly this text, so
     * any change to order or quoting changes what is signed. Values are inserted as-is, without
     * escaping.
     */
    String buildPayParams()
    {
        String s1;
        StringBuilder stringbuilder = (new StringBuilder("partner=\"")).append(payConfig.aliPartner).append("\"");
        s1 = (new StringBuilder()).append(stringbuilder.toString()).append("&").append("seller_id=\"").append(payConfig.aliSeller).append("\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("out_trade_no=\"").append(order.outTradeNo).append("\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("subject=\"").append(order.subject).append("\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("body=\"").append(order.body).append("\"").toString();
        // A fixed prefix string is removed from price before it is sent as total_fee.
        s1 = (new StringBuilder()).append(s1).append("&").append("total_fee=\"").append(order.price.replace("\u4E00\u53E3\u4EF7:", "")).append("\"").toString();
        // Read anew from the store through a fresh PayConfigHelper rather than from payConfig.
        s1 = (new StringBuilder()).append(s1).append("&").append("notify_url=\"").append(PayConfigHelper.getInstance(activity.mActivity).getAliPayCallBack2()).append("\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("service=\"mobile.securitypay.pay\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("payment_type=\"1\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("_input_charset=\"utf-8\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("it_b_pay=\"30m\"").toString();
        s1 = (new StringBuilder()).append(s1).append("&").append("show_url=\"m.alipay.com\"").toString();
        Log.d(tag, PayConfigHelper.getInstance(activity.mActivity).getAliPayCallBack2());
        return s1;
    }

    /**
     * Appended after the signature, so it is not part of the signed text.
     */
    static String getSignType()
    {
        return "sign_type=\"RSA\"";
    }

    /**
     * Package-visible because the dialog listeners build their queries from it.
     */
    PayActivity activity;
    private ChargeOrder order;
    private boolean isRecharge;
    private String productId;
    private int payType;
    PayTask payTask;
    private String rechargeId;
    private ProgressDialog progressDialog;
    /**
     * Target of AliPayThread's result message.
     */
    Handler handler;
    /**
     * Order id from the latest PayLauncher response; null until that callback runs.
     */
    String orderResult;
    private final String tag;
    private AliPayConfig payConfig;

}
