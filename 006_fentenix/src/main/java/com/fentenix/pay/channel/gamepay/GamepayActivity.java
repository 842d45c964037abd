/*
 * Hosts the Nocard_pay view for a game-card payment, taking the order from GamePayHandler's static
 * field and the result handler from GamePayApplication. Going back reports a cancellation through
 * that same handler.
 */
package com.fentenix.pay.channel.gamepay;

import android.os.Bundle;
import android.os.Message;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.StatisticsUtil;

public class GamepayActivity extends BaseActivity {

    private final String TAG = GamepayActivity.class.getSimpleName();

    private OrderBean orderBean;
    private Nocard_pay nocardPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	orderBean = GamePayHandler.orderBean;
	// Without an order set by GamePayHandler.startPay there is nothing to show, so the activity
	// closes at once.
	if (orderBean == null) {
	    this.finish();
	    return;
	}
	nocardPay = new Nocard_pay(this, orderBean, GamePayApplication
		.getInstance().getHandler());
	this.setContentView(nocardPay);

    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
	// PayType 1 is logged as a mobile-card cancel event, and any other value as a game-card cancel
	// event.
	if (orderBean.getPayChannel().PayType == 1) {
	    StatisticsUtil.onEvent("cashier_cancel_mobilecardspay", null);
	} else {
	    StatisticsUtil.onEvent("cashier_cancel_gamecardspay", null);
	}
	// 通知用户取消支付
	OrderMsgResponse obj = new OrderMsgResponse();
	obj.setRetCode(-101);
	Message msg = new Message();
	msg.obj = obj;
	GamePayApplication.getInstance().getHandler().sendMessage(msg);
    }

    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {

	LogUtil.info("onDestroy");
	super.onDestroy();
    }

}
