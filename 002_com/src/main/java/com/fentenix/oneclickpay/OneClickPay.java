/*
 * Entry point of the one-click payment flow. startOneClickPay records the activity and token, both
 * here and in the shared FastPayConfig, creates the ResultNotifier and sends the session request;
 * the callbacks then chain session, order lookup and payment, reporting outcomes through
 * resultNotifier. bindCardPay is called from OrderInfoCallback, directly or through its
 * confirmation dialog, once a bound card is known. For users without a bound card, the order reply
 * is left in orderResponse and the caller's handler is sent what 1.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.pay.model.PayRequestInfo;
import com.fentenix.fastpay.task.pay.model.PayTaskCallback;
import com.fentenix.fastpay.task.plugin.zenbevio.ZenbevioPayTask;
import com.fentenix.fastpay.task.request.PayRequestSender;
import com.fentenix.fastpay.task.request.SessionRequestSender;

public final class OneClickPay {

    Activity activity; //发起支付的页面
    Handler handler;//接收订单消息的handler
    public GetOrderMessageResponse orderResponse;//订单信息的回包
    /**
     * Replaced on each start; callbacks reach it through their owner field, so it is created
     * before the session request is sent.
     */
    ResultNotifier resultNotifier;

    public OneClickPay(Handler handler) {
        this.handler = handler;
    }

	//启动一键支付流程：先建立会话，再获取订单信息
    public final boolean startOneClickPay(Activity activity, String token) {
        FastPayConfig.activity = activity;
        FastPayConfig.token = token;
        this.activity = activity;
        resultNotifier = new ResultNotifier(this, (byte) 0);//结果回调
        SessionRequestSender.send(activity, "http://pay-server.example:9988/one_click_pay", new CreateSessionCallback(this, token));
        // Returns true at once; the outcome arrives later through the callbacks.
        return true;
    }

    // 已绑卡支付：渠道为 2 时走连连支付，否则在无支付渠道列表时发起支付请求
    final void bindCardPay(GetOrderMessageResponse response, PayTaskCallback payPlugin) {
        // A null payType only shows a toast; no result is sent through resultNotifier.
        if (response.payType == null) {
            Toast.makeText(activity, "系统异常", 0).show();
            return;
        }
        if (response.payType.intValue() == 2) {
            ZenbevioPayTask payTask = new ZenbevioPayTask();
            try {
                // If parsing the parameters or starting the SDK payment throws PayException, the
                // trace is printed and no result is reported.
                PayRequestInfo payItem = PayRequestInfo.parse(response.payParams);
                payTask.pay(activity, response.orderId, response.orderTime, response.waresName, response.orderDesc,
                        response.amount, payPlugin, payItem, new ZenbevioPayCallback(this));
                return;
            } catch (PayException e) {
                e.printStackTrace();
                return;
            }
        }
        // For payType values other than 2, a pay request is sent only when the reply lists no
        // payment channels; otherwise this method does nothing.
        if (response.payChannels == null || response.payChannels.length == 0) {
            String bindId = response.bindId;
            String orderId = response.orderId;
            PayMessageRequest payRequest = new PayMessageRequest();
            payRequest.bindId = bindId;
            PayRequestSender.send(activity, "http://pay-server.example:9988/one_click_pay", payRequest,
                    new PayStartCallback(this, orderId));
        }
    }
}
