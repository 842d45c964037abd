/*
 * Each of the three stages has a start call, a success call and a fail call. onInitSuccess hands
 * over the PaymentHandler for the later stages and whether an SMS is needed.
 */
package com.zenbevio.pay.sdk;

import org.json.JSONObject;

/**
 * 钱包支付各步骤的回调：初始化、发送短信验证码与支付，每步开始、成功与失败各一个。
 */
public interface PaymentCallBack {

    void onInit();

    void onInitSuccess(PaymentHandler handler, boolean needSendSms);

    void onInitFail(String retCode, String retMsg);

    void onSendSms();

    void onSendSmsSuccess();

    void onSendSmsFail(String retCode, String retMsg);

    void onPay();

    void onPaySuccess(JSONObject result);

    void onPayFail(String retCode, String retMsg);
}
