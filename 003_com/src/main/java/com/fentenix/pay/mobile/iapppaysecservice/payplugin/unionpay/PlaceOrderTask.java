/*
 * Builds an order request from the constructor values, sends it through PaymentManager.startOrder,
 * and handles the result asynchronously in a ResultCallback. A successful result records the
 * returned order id and passes the trade number on to the UnionPay step. A failed result shows a
 * toast. On success the order id is written both to the static orderId field here and to
 * PluginState, so other code can read it after this task object is gone.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginState;
import com.unionpay.uppay.PayActivityEx;

public final class PlaceOrderTask {


    private Activity activity;
    private boolean testMode;
    private String orderNo;
    private String userId;
    private int payChannel;
    private int amount;
    private String token;
    /**
     * Passed unchanged as the mode argument of the UnionPay hand-over call.
     */
    private String payMode = "01";

    /**
     * Static, so the last successful order id stays readable without this instance; starts empty
     * and is overwritten by every successful order.
     */
    public static String orderId = "";

    public PlaceOrderTask(Activity activity, String token, boolean testMode, int price, String orderNo, String userId, int payChannel) {
        this.activity = activity;
        this.testMode = testMode;
        this.userId = userId;
        this.orderNo = orderNo;
        this.amount = price;
        this.token = token;
        this.payChannel = payChannel;
    }

    public final void submitOrder() {
        OrderRequest order = new OrderRequest();
        order.orderNo = orderNo;
        // In test mode only orderNo, price, token, amount and payChannel are sent; userId and
        // source are added only outside test mode.
        if (!testMode) {
            order.orderNo = orderNo;
            order.userId = userId;
            order.source = PaymentManager.source;
        }

        // The single constructor price fills both the price and the amount fields of the request.
        order.price = amount;
        order.token = token;
        order.amount = amount;
        order.payChannel = payChannel;
        PaymentManager paymentManager = new PaymentManager();
        paymentManager.startOrder(activity, order, new ResultCallback() {

            @Override
            public void onResult(Object response) {
                // The callback must deliver a PayResponse2, otherwise this cast throws
                // ClassCastException.
                PayResponse2 orderResponse = (PayResponse2) response;
                // Only a zero return code counts as success and leads on to the UnionPay step; any
                // other code shows the failure toast.
                if (orderResponse.getRetCode() == 0) {
                    orderId = orderResponse.orderId;
                    PluginState.orderId = orderId;
                    // PluginState keeps a copy of this order: the amount goes into statusCode and
                    // the test-mode flag into isProcessing.
                    PluginState.statusCode = amount;
                    PluginState.isProcessing = testMode;

                    // hand the order over to the UnionPay plugin
                    com.unionpay.a_2.a(activity, PayActivityEx.class, orderResponse.tradeNo, payMode, "");
                } else {
                    Toast.makeText(activity, "下单失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
