/*
 * Continues the Alipay flow once PayDispatcher has created the order. It stores the response's
 * payTransId on the processor and uses it as the order number in the order string. It then signs
 * that string and starts AliPayThread with the finished pay info, and any failure in those steps
 * shows a toast instead.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.PayResponse;

import java.net.URLEncoder;

final class PayOrderCallback implements PayCallback {
    final AliPayProcessor processor;

    PayOrderCallback(AliPayProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void PCallBack(Object object) {
        PayResponse payResponse = (PayResponse) object;
        processor.setPayTransID(payResponse.payTransId);
        // 异步处理结果
        Logger.log("AliPayHandler", "handler()", "Entry alipay ");
        try {
            Log.d("AliPayHandler", "----object:" + object.toString());
            // This must run before getOrderInfo(), whose out_trade_no reads orderNo.
            processor.getProductDetail().orderNo = processor.getPayTransID();
            // 订单
            String orderInfo = processor.getOrderInfo();
            // 对订单做RSA 签名
            String sign = processor.sign("", orderInfo);
            // The signature is URL-encoded because it sits inside a key="value" pair of an
            // &-joined string.
            sign = URLEncoder.encode(sign);

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + processor.getSignType();
            Log.i("AliPayHandler", "info = " + payInfo);
            // Recorded so that a later resumed payment can send this ID as oldPayTransId.
            PayQueryController.lastOrderId = processor.getPayTransID();
            new AliPayThread(this, payInfo).start();

        } catch (Exception e) {
            // Any failure while building, signing or starting the pay call shows the localized
            // pay_remote_call_failed message.
            Log.d("AliPayHandler", "error :" + e.toString());
            Activity mActivity = processor.getActivity().mActivity;
            ResourceHelper.getInstance(processor.getActivity().mActivity);
            Toast.makeText(mActivity, ResourceHelper.getString("pay_remote_call_failed", new Object[0]), Toast.LENGTH_SHORT).show();

        }

    }
}
