/*
 * Runs an Alipay payment in two stages for a PayActivity. handler() shows a non-cancelable spinner
 * and starts SecurityCheckTask; its background step builds risk parameters with createMap() and
 * sends them to the gateway in alipayCheckSecurity(). onPostExecute then does one of three things:
 * it dispatches a PayOrderRequest through PayDispatcher with a PayOrderCallback, shows a
 * network-error dialog when checkError was set, or posts message 3000 to mHandler for the
 * high-risk dialog. mHandler also takes SDK pay results and, on status 9000, starts a result query
 * with payTransID, which same-package code stores through setPayTransID.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper.AliPayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.ProductDetail;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign.RsaSigner;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.sign.SortedParamJoiner;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.PayOrderRequest;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses supply only onAfterHandler; the constructor snapshots the Alipay config and creates
 * the SDK PayTask, so both exist before handler() runs.
 */
public abstract class AliPayProcessor {
    private final String TAG = AliPayProcessor.class.getSimpleName();

    private PayActivity activity;
    private ProductDetail productDetail;
    private boolean isCharge;
    private int price;
    private ProgressDialog mProgress = null;
    private String feeId;
    private String payTransID;
    private String transID;
    private AliPayConfig aliPayConfig;
    /**
     * Set in alipayCheckSecurity when the request or parsing throws; onPostExecute reads it to
     * tell a network or parse failure apart from a gateway rejection.
     */
    private boolean checkError;


    private PayTask payTask;


    public AliPayProcessor(
            PayActivity activity
            , ProductDetail productDetail, boolean isCharge
            , int price, String transID, String feeId) {
        this.activity = activity;
        this.productDetail = productDetail;
        this.isCharge = isCharge;
        this.feeId = feeId;
        this.transID = transID;
        this.price = price;
        // Config is read once here; later code uses this cached copy, except checkInfo and the
        // notify URL lookups, which ask PayConfigHelper again.
        this.aliPayConfig = PayConfigHelper.getInstance(activity.mActivity).getAliPayConfig();
        this.payTask = new PayTask(activity.mActivity);
    }

    public abstract void onAfterHandler(String transID, String payTransID);

    /**
     * Entry point: the spinner must be shown before the task starts, because onPostExecute (and
     * alipayCheckSecurity) close it through closeProgressDialog.
     */
    public void handler() {
        //异步处理
        showProgressDialog();
        new SecurityCheckTask().execute();
    }

    /**
     * Holds the "安全检测中" spinner between showProgressDialog and closeProgressDialog; it is nulled
     * on dismiss so a second close does nothing.
     */
    ProgressDialog progressDialog

    ;
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(activity.mActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        progressDialog.setIndeterminate(false);//设置进度条是否为不明确
        progressDialog.setCancelable(false);//设置进度条是否可以按退回键取消
        progressDialog.setMessage("安全检测中");
        progressDialog.show();
    }

    final void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static final int RQF_PAY = 1;

    private static final int RQF_LOGIN = 2;

    private static final int ALIPAY_RISK_ASSESSMENT = 3000;


    /**
     * Runs on the thread that created this processor; what 1 or 2 carries an SDK result string in
     * msg.obj, and what 3000 is posted by onPostExecute when the risk check returns false without
     * an error.
     */
    private
    /**
     * ALIPAY 异步支付结果回调
     */
    Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            ResultParser ru = new ResultParser((String) msg.obj, aliPayConfig.alipayPublicKey);
            switch (msg.what) {
                case RQF_PAY:
                case RQF_LOGIN: {
                    JSONObject objContent;
                    try {
                        // The result string is split on ";" into JSON, and each value keeps its
                        // wrapping brackets, which substring(1, length-1) strips, e.g. "{9000}"
                        // becomes "9000".
                        objContent = ResultParser.toJson((String) msg.obj, ";");
                        Log.d("AliPayHandler", "objContent:" + objContent.toString());
                        String result = objContent.getString("result");
                        result = result.substring(1, result.length() - 1);
                        String memo = objContent.getString("memo");
                        memo = memo.substring(1, memo.length() - 1);
                        String resultStatus = objContent.getString("resultStatus");
                        resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
                        long errorCodeLong = Long.parseLong(resultStatus);
                        // Status 4000 is skipped, 9000 starts a payment-result query keyed by
                        // payTransID, and any other status does nothing; a parse failure or a
                        // non-numeric status is only logged.
                        if (errorCodeLong != 4000L) {
                            if (errorCodeLong == 9000L) {
                                Log.d("AliPayHandler", "---支付成功log-");
                                new PayQueryController(activity).queryPayResult2(1, payTransID, null, 0);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("AliPayHandler", e.toString());
                    }
                    break;
                }
                // High-risk path: the spinner is closed and the dialog's button only dismisses it,
                // so the payment ends here.
                case ALIPAY_RISK_ASSESSMENT: {
                    closeProgressDialog();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity.mActivity);
                    dialog.setTitle("提示");
                    dialog.setMessage("您的这笔支付被系统认定为高风险，暂时不能完成支付");
                    dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();
                    break;
                }

                default:
                    break;
            }
        }
    };


    /**
     * 调用支付宝风险检测接口，网关返回 is_success 为 T 时视为通过。
     *
     * @return
     */
    public boolean alipayCheckSecurity(Map params) {

        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        checkError = false;
        HttpClient coon = new DefaultHttpClient();

        try {

            String partner = aliPayConfig.partner;
            String rsa_private_key = aliPayConfig.rsaPrivateKey;
            Map safeParams = params;
            // 风险检测服务名
            safeParams.put("service", "alipay.security.risk.detect");
            safeParams.put("partner", partner);//商户在支付宝请求中确定的一个PID
            safeParams.put("_input_charset", "UTF-8");//商户网站使用的编码格式
            safeParams.put("terminal_type", "APP");
            // The signature covers the sorted, unencoded parameters before sign and sign_type are
            // added, so this step must stay ahead of those two puts and of the URL encoding.
            String ruleSign = RsaSigner.rsaSign(SortedParamJoiner
                    .buildSortedQuery(safeParams), rsa_private_key, "UTF-8");
            safeParams.put("sign", ruleSign);
            safeParams.put("sign_type", "RSA");//商户生成签名字符串所使用的签名算法类型

            // Every value, the signature included, is URL-encoded as UTF-8 and then sorted again
            // into the query string.
            Map<String, String> encoded = new HashMap<String, String>();
            for (Object key : safeParams.keySet()) {
                encoded.put((String) key, URLEncoder.encode(String.valueOf(safeParams.get(key)), "UTF-8"));
            }
            String safeQuery = SortedParamJoiner.buildSortedQuery(encoded);

            // 支付宝网关地址
            String url = "https://mapi.alipay.com/gateway.do?" + safeQuery;

            System.out.println(url);
            Logger.log(TAG, "alipayCheckSecurity", "---url:" + url);

            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = coon.execute(httpGet);
            closeProgressDialog();
            // A status other than 200 skips parsing and falls through to the final return false
            // with checkError still false, so onPostExecute treats it as a risk rejection.
            if (response.getStatusLine().getStatusCode() == 200) {
                String xml = EntityUtils.toString(response.getEntity(), "UTF-8");
                //<is_success>T</is_success>
                ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // Refuses DOCTYPE declarations when the parser supports the feature; otherwise
                    // the default parser settings remain.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // 解析器不支持该特性时沿用默认配置
                }
                DocumentBuilder db;
                Document doc = null;
                db = dbf.newDocumentBuilder();
                doc = db.parse(is);
                if (doc == null) {
                    // 服务器返回不合法
                    return false;
                }

                NodeList linkList = doc.getElementsByTagName("alipay");
                if (linkList == null || linkList.getLength() == 0) {
                    // 返回为空
                    return false;
                }

                NodeList linkChild = linkList.item(0).getChildNodes();
                if (linkChild == null) {
                    // 返回为空
                    return false;
                }
                String is_success = "";
                // Scans the children of the first <alipay> element; if several is_success nodes
                // exist the last one wins, and if none exists the value stays "" and the check
                // fails.
                for (int j = 0; j < linkChild.getLength(); j++) {
                    Node node = linkChild.item(j);
                    String nodeName = node.getNodeName();
                    if ("is_success".equals(nodeName)) {
                        is_success = node.getFirstChild().getNodeValue();
                    }
                }
                Logger.log(TAG, "alipayCheckSecurity", "---xml解析:" + is_success);
                if (!"T".equals(is_success)) {
                    // 网关返回验证失败
                    return false;
                }
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
            checkError = true;
        } finally {
            // Runs on every exit path, including the early returns, so the client's connections
            // are always released.
            coon.getConnectionManager().shutdown();
        }
        closeProgressDialog();
        return false;

    }

    /**
     * Builds the risk-detection fields; timestamp and order_credate_time are both the current time
     * as "yyyy-MM-dd HH:mm:ss", order_no is transID, and order_amount is the raw amount string.
     */
    private Map createMap() {
        Map<String, String> map = new HashMap<String, String>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 支付宝网关时戳
        map.put("timestamp", dateFormat.format(new Date()));
        // 服务器异步返回支付结果的地址。
        map.put("notify_url", PayConfigHelper.getInstance(activity.mActivity).getAliPayCallBack2());
        // 订单号
        map.put("order_no", transID);
        // 订单建立时间
        map.put("order_credate_time", dateFormat.format(new Date()));
        // 订单类型
        map.put("order_category", productDetail.category);
        // 订单中产品的名称、商品名称。
        map.put("order_item_name", productDetail.name);
        //订单金额
        map.put("order_amount", productDetail.amount);
        // 场景码
        map.put("scene_code", "PAYMENT");

        // 支付宝买家账号，这里填设备号
        TelephonyManager telephonyManager = (TelephonyManager) activity.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // The buyer account field carries the device ID from TelephonyManager, not an Alipay
        // account.
        map.put("buyer_account_no", telephonyManager.getDeviceId());
        // 支付宝卖家账号
        map.put("seller_account_no", aliPayConfig.seller);

        return map;
    }

    /*
     * create the order info. 创建订单信息
     *
     * 将我们后台生成订单的信息封装成最终要支付的信息
     */

    String getOrderInfo() {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + aliPayConfig.partner + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + aliPayConfig.seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + productDetail.orderNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + productDetail.name + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + productDetail.category + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + productDetail.amount.replace("一口价:", "") + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + PayConfigHelper.getInstance(activity.mActivity).getAliPayCallBack2() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&show_url=\"m.alipay.com\"";
        Log.d(TAG, PayConfigHelper.getInstance(activity.mActivity).getAliPayCallBack2());
        return orderInfo;

    }

    /**
     * Dismisses the separate mProgress dialog, if any; any exception from the dismiss is printed
     * and swallowed.
     */
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查支付宝合作者身份ID和卖家账号是否已配置
     */
    private boolean checkInfo() {
        String partner = PayConfigHelper.getInstance(activity.mActivity).getAliPayConfig().partner;
        String seller = PayConfigHelper.getInstance(activity.mActivity).getAliPayConfig().seller;
        if (partner != null && partner.length() > 0 && seller != null && seller.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 对订单信息做RSA签名，第一个参数未使用
     */
    String sign(String signType, String content) {
        // Signs with the RsaSigner from the config.alipay package, not the sign.RsaSigner used by
        // alipayCheckSecurity.
        return com.fentenix.pay.mobile.iapppaysecservice.config.alipay.RsaSigner.sign(content, aliPayConfig.rsaPrivateKey);
    }

    /**
     * 获取签名方式
     */
    String getSignType() {
        // Returns the key and quoted value in the same key="value" form that getOrderInfo uses.
        return "sign_type=\"RSA\"";
    }

    /**
     * 获取字符集
     */
    String getCharset() {
        return "charset=\"utf-8\"";
    }

    // 供同包的回调类访问
    AliPayConfig getAliPayConfig() {
        return aliPayConfig;
    }

    String getPayTransID() {
        return payTransID;
    }

    void setPayTransID(String payTransID) {
        this.payTransID = payTransID;
    }

    PayActivity getActivity() {
        return activity;
    }

    ProductDetail getProductDetail() {
        return productDetail;
    }

    PayTask getPayTask() {
        return payTask;
    }

    Handler getHandler() {
        return mHandler;
    }

    /**
     * AsyncTask runs doInBackground before onPostExecute, so checkError written during the check
     * is set when onPostExecute reads it.
     */
    final class SecurityCheckTask extends AsyncTask {

        /**
         * 在执行实际的后台操作前，被UI 线程调用。可以在该方法中做一些准备工作，如在界面上显示一个进度条。
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，backgr的计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
         *
         * @param o
         */
        @Override
        protected final void onPostExecute(Object o) {
            // The boolean returned by doInBackground arrives here as an Object and is unboxed.
            closeProgressDialog();
            boolean result = (boolean) o;
            if (result) {
                /**
                 * 服务安全检查通过，进行后续的支付宝处理
                 */
                PayOrderRequest request = new PayOrderRequest();
                // Without a feeId only transId is set; with one, the request also carries feeId as
                // payType and PayQueryController.lastOrderId as the earlier pay transaction to
                // resume.
                if (feeId == null) {
                    /*
                    * 普通流程
                    * */
                    request.transId = transID;
                } else {
                    /*
                    * 断点流程
                    * */
                    request.transId = transID;
                    request.payType = feeId;
                    request.oldPayTransId = PayQueryController.lastOrderId;
                }
                // price fills both extraType and denomination.
                request.extraType = price;
                request.orderDesc = productDetail.name + " " + productDetail.category;
                request.denomination = price;
                request.payAccount = 1;

                new PayDispatcher().payHandling(activity, request, new PayOrderCallback(AliPayProcessor.this));

                return;
            }
            // Checked only after a false result: an exception during the check shows a
            // retry-on-network dialog instead of the high-risk message.
            if (checkError) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity.mActivity);
                dialog.setTitle("提示");
                dialog.setMessage("安全检测失败，请检查网络后重试");
                dialog.setNegativeButton("确定", null);
                dialog.show();
                return;
            }
            /**
             * 服务安全检查未通过
             */
            Message msg = new Message();
            // 3000 equals ALIPAY_RISK_ASSESSMENT, so mHandler shows the high-risk dialog.
            msg.what = 3000;
            mHandler.sendMessage(msg);

        }

        /**
         * 后台执行支付宝风险检测
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            return alipayCheckSecurity(createMap());
        }
    }
}
