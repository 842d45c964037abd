/*
 * Packs a payment request's ten arguments into a map keyed by the parameter names and passes it to
 * PayTransport.send under "_payReq". This happens only after the static context has been set;
 * otherwise the call logs an error and sends nothing.
 */
package com.fentenix;

import android.content.Context;
import android.util.Log;

import com.fentenix.wire.PayTransport;

import java.util.HashMap;
import java.util.Map;

public class PaySdk {
	private static final String logTag = PaySdk.class.getName();
	public static Context context = null;

	public static void requestPay(String uId, long ts, String appId,
								  int waresId, int quantity, int price, String goods, int feeType,
								  String payType, String orderId) {
		// Nothing else in this method reads context; it serves only as the set-up check.
		if (context == null) {
			Log.e(logTag, "SDK not initilized.");
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("uId", uId);
		params.put("ts", ts);
		params.put("appId", appId);
		params.put("waresId", waresId);
		params.put("quantity", quantity);
		params.put("price", price);
		params.put("goods", goods);
		params.put("feeType", feeType);
		params.put("payType", payType);
		params.put("orderId", orderId);
		PayTransport.send("_payReq", params);
	}
}
