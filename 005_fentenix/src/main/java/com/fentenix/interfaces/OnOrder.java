/*
 * Sends orderBean's JSON as command "order" on a background task and decodes the reply into
 * OrderMsgResponse for the callback.
 */
package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.response.BaseRsp;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.ui.resource.ResourceHelper;

/**
 * 向服务器下单（命令 order），结果是 OrderMsgResponse；网络失败时 RetCode 为 -1。
 */
public class OnOrder {

	public void onOrder(final Activity activity, final OrderBean orderBean, AbstractAsyncTask.Callback callback) {
		new AbstractAsyncTask(callback) {
			@Override
			protected Object doRequest() throws Exception {
				return BaseRsp.decodeJson(OrderMsgResponse.class, request("order", orderBean.toJson()));
			}

			@Override
			protected Object onFailure(Exception e) {
				// Any exception yields a RetCode -1 reply with a localized message. A reply that
				// cannot be decoded gives null instead, because decodeJson returns null without
				// throwing.
				OrderMsgResponse resp = new OrderMsgResponse();
				resp.setRetCode(-1);
				resp.ErrorMsg = ResourceHelper.getString(activity, "ipay_network_unconnent");
				return resp;
			}
		}.execute();
	}
}
