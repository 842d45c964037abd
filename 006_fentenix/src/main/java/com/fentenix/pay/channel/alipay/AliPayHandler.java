/*
 * Runs an Alipay payment in two stages: startPay asks the server for an order through OnOrder, and
 * on success a background thread hands the returned payment parameters to Alipay's PayTask. The
 * result string from PayTask is posted to the handler and turned into a PayCallback event. The
 * order bean, callback and pay info are fields shared by the order callback, the worker thread and
 * the handler, and payInfo is filled before the thread that leads to handleMessage starts. Both
 * stages log a statistics event whose PayType is recharge when the order has no fee ID and pay
 * otherwise.
 */
package com.fentenix.pay.channel.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.fentenix.SdkManager;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.OnOrder;
import com.fentenix.interfaces.PayChannelInterface;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.callback.PayCallback;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.ResultCodeUtil;
import com.fentenix.utils.StatisticsUtil;

import java.util.HashMap;

public class AliPayHandler implements PayChannelInterface {

    public static final String TAG = AliPayHandler.class.getSimpleName();

    // 交易信息对象
    OrderBean orderBean;
    /**
     * Built from the order response before the payment thread starts; the handler reads its order
     * ID and view schema for each result callback it makes.
     */
    PayInfoBean payInfo;
    PayCallback callback;

    // 消息处理句柄
    private Handler handler = new Handler() {
	// The enclosing Handler uses the no-argument constructor, so it runs on the looper of the
	// thread that builds this object, and results posted from the payment thread are delivered
	// there.
	@Override
	public final void handleMessage(Message msg) {

	    // msg.obj holds the raw string returned by PayTask.pay, wrapped in Result to read its
	    // status.
	    Result result = new Result((String) msg.obj);
	    switch (msg.what) {
	    case 1:
		// An empty status is reported with failure code 4000, the same code as an explicit 4000
		// status below.
		if (ResultCodeUtil.isEmpty(result.getResultStatus())) {
		    // 没有返回状态码，视为加载失败
		    callback.onPayFail(payInfo.getOrderID(), 4000, "支付宝加载失败,请重试",
			    payInfo.getView_Schema());
		} else {
		    // 此处打印服务器返回的code 进行统计
		    String resultStatusCode = result.getResultStatus();
		    LogUtil.debug("-----resultStatusCode------- :"
			    + resultStatusCode);
		    HashMap<String, String> map = new HashMap<String, String>();
		    map.put("code", resultStatusCode);
		    if (TextUtils.isEmpty(orderBean.getFeeID())) {
			map.put("PayType", "recharge");
		    } else {
			map.put("PayType", "pay");
		    }
		    StatisticsUtil.onEvent("alipay_return_code", map);

		    // Statuses are matched as exact strings; a status other than these five triggers no
		    // callback.
		    if (resultStatusCode.equals("4000")) {
			callback.onPayFail(payInfo.getOrderID(), 4000,
				"订单支付失败", payInfo.getView_Schema());
		    } else if (resultStatusCode.equals("9000")) {

			LogUtil.debug("---支付成功log-");
			callback.onPaySuccess(payInfo.getOrderID(),
				payInfo.getView_Schema());
		    } else if (resultStatusCode.equals("8000")) {
			callback.onPayFail(payInfo.getOrderID(), 8000,
				"正在处理中", payInfo.getView_Schema());
		    } else if (resultStatusCode.equals("6001")) {
			LogUtil.debug("---用户主动取消-log-");
			callback.onPayCancel(6001);
		    } else if (resultStatusCode.equals("6002")) {
			callback.onPayFail(payInfo.getOrderID(), 6002,
				"网络连接出错", payInfo.getView_Schema());
		    }

		}
		break;

	    default:
		break;
	    }
	}

    };

    @Override
    public void startPay(OrderBean orderBean, PayCallback callback,
	    Activity activity) {
	LogUtil.info("----- ------alipay   start-------------");
	LogUtil.info("----- : " + orderBean.toString());
	this.orderBean = orderBean;
	this.callback = callback;

	// Without SDK config the method returns without calling the callback.
	if (SdkManager.getInstance().getConfig() == null) {
	    return;
	}

	(new OnOrder()).onOrder(activity, orderBean,
		new AbstractAsyncTask.Callback() {

		    public final void onCallback(Object obj) {
			OrderMsgResponse resp = (OrderMsgResponse) obj;
			LogUtil.info("------------------resp :"
				+ resp.getRetCode());
			LogUtil.info("------------------Msg  :"
				+ resp.getErrorMsg());
			LogUtil.info("------------------PayChannel:"
				+ resp.getPayChannel_child());

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", resp.getRetCode() + "");
			if (TextUtils.isEmpty(AliPayHandler.this.orderBean
				.getFeeID())) {
			    map.put("PayType", "recharge");
			} else {
			    map.put("PayType", "pay");
			}
			StatisticsUtil.onEvent("alipay_interface", map);
			// Only on return code 0 is payInfo rebuilt from the response.
			if (resp.getRetCode() == 0) {
			    AliPayHandler.this.payInfo = new PayInfoBean();
			    AliPayHandler.this.payInfo.setOrderID(resp
				    .getOrderID());
			    // Channel child and view schema are copied only when the response has non-null
			    // values.
			    if (resp.getPayChannel_child() != null) {
				AliPayHandler.this.payInfo.setPayChannel_child(resp
					.getPayChannel_child());
			    }
			    AliPayHandler.this.payInfo.setPayParam(resp
				    .getPayParam());
			    AliPayHandler.this.payInfo
				    .setPayChannel(AliPayHandler.this.orderBean.getPayChannel().PayType);
			    AliPayHandler.this.payInfo.setPayInfo(resp
				    .getPayInfo());
			    if (resp.getView_Schema() != null) {
				AliPayHandler.this.payInfo.setView_Schema(resp
					.getView_Schema());
			    }
			    LogUtil.debug(resp.getPayParam());
			    if (!TextUtils.isEmpty(resp.getPayParam())) {
				final String payParam = AliPayHandler.this.payInfo
					.getPayParam();
				// PayTask.pay waits for Alipay to finish, so it runs off the calling thread.
				// OnorderSuccess fires after pay returns, just before the result is posted with
				// what = 1, the only case handleMessage acts on.
				Thread thread = new Thread() {
				    public final void run() {
					PayTask task = new PayTask(activity);
					String result = task.pay(payParam,
						true);
					AliPayHandler.this.callback
						.OnorderSuccess();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					AliPayHandler.this.handler
						.sendMessage(msg);
				    }
				};
				thread.start();
			    } else {
				// An order without payment parameters is reported as order failure 600 with no
				// view schema.
				AliPayHandler.this.callback
					.onOrderFail(
						AliPayHandler.this.payInfo
							.getOrderID(),
						600,
						"支付通道维护中，请使用其他方式支付",
						null);
			    }
			} else {
			    // 下单接口返回错误
			    if (resp.getRetCode() == 6111
				    || resp.getRetCode() == 6110) {
				// Codes 6110 and 6111 go to onQueryPrev with the order's pay channel instead of
				// failing the order.
				AliPayHandler.this.callback.onQueryPrev(
					resp.getOrderID(),
					AliPayHandler.this.orderBean
						.getPayChannel(), resp
						.getRetCode(),
					resp.getErrorMsg());

			    } else {
				// A missing order ID becomes an empty string before onOrderFail.
				String orderID = "";
				if (!TextUtils.isEmpty(resp.getOrderID())) {
				    orderID = resp.getOrderID();
				}
				AliPayHandler.this.callback.onOrderFail(orderID,
					resp.getRetCode(), resp.getErrorMsg(),
					resp.getPayInfo(),
					resp.getView_Schema());
			    }

			}
		    }

		});

    }

}
