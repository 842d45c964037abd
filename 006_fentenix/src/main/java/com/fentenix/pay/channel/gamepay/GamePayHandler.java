/*
 * Starts a game-card payment by registering a result Handler on the GamePayApplication singleton
 * and launching GamepayActivity. The activity reads the order from the static orderBean field and
 * reports back through that handler, which maps each OrderMsgResponse return code to one
 * PayCallback event. The handler and the static order are set before the activity starts, because
 * its onCreate reads both.
 */
package com.fentenix.pay.channel.gamepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.LogUtil;

public class GamePayHandler implements PayChannelInterface {

    private static final String TAG = GamePayHandler.class.getSimpleName();

    /**
     * Both keys hold the same value, the simple class name.
     */
    public static final String INTENT_KEY = TAG;
    public static final String INTENT_KEY_RESULT = TAG;
    public static final int REQUEST_CODE = 1000;

    /**
     * Static so that GamepayActivity can reach the current order; each startPay call overwrites
     * it.
     */
    protected static OrderBean orderBean;
    public static final int CARD_PAY_CODE = -1234;

    @Override
    public void startPay(OrderBean orderBean, final PayCallback callback,
	    final Activity activity) {
	LogUtil.info("----------- game  pay  start ----");
	LogUtil.info(orderBean.toString());
	this.callback = callback;
	// The parameter shadows the static field, hence the class-qualified assignment.
	GamePayHandler.orderBean = orderBean;

	// 设置Handler
	GamePayApplication.getInstance().setHandler(new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		OrderMsgResponse obj = (OrderMsgResponse) msg.obj;
		LogUtil.info("-----------:" + obj.RetCode);
		LogUtil.info("-----------:" + obj.getErrorMsg());

		// The -101 branch receives what GamepayActivity sends on back press, giving
		// onPayCancel(-101).
		if (obj.RetCode == 0) {
		    GamePayHandler.this.callback.onPaySuccess(obj.OrderID, obj.view_Schema);
		} else if (obj.RetCode == -101) {
		    GamePayHandler.this.callback.onPayCancel(-101);
		} else if (obj.getRetCode() == 6111 || obj.getRetCode() == 6110) {
		    // Codes 6110 and 6111 first signal order success, then ask the caller to query the
		    // earlier order.
		    GamePayHandler.this.callback.OnorderSuccess();
		    GamePayHandler.this.callback.onQueryPrev(obj.getOrderID(),
			    GamePayHandler.orderBean.getPayChannel(),
			    obj.getRetCode(), obj.getErrorMsg());

		} else {
		    if (obj.getRetCode() == 9876) {
			GamePayHandler.this.callback.onOrderFail("", obj.RetCode,
				obj.ErrorMsg, null);
		    } else if (obj.getRetCode() == CARD_PAY_CODE) {
			// CARD_PAY_CODE does not end the payment; it calls update(1) instead.
			GamePayHandler.this.callback.update(1);
		    } else {
			String orderid = "";
			if (!TextUtils.isEmpty(obj.getOrderID())) {
			    orderid = obj.getOrderID();
			}
			GamePayHandler.this.callback.onOrderFail(orderid, obj.getRetCode(),
				obj.getErrorMsg(), obj.getPayInfo(),
				obj.view_Schema);
		    }

		}
		super.handleMessage(msg);
	    }
	});
	// OnorderSuccess is called before the activity opens, regardless of any later result.
	this.callback.OnorderSuccess();
	Intent intent = new Intent();
	intent.setClass(activity, GamepayActivity.class);
	activity.startActivity(intent);
    }

    private PayCallback callback;

}
