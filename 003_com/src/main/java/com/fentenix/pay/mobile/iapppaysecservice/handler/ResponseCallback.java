package com.fentenix.pay.mobile.iapppaysecservice.handler;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/**
 * Receives the reply to a request of the passport, payment or charge server, or a reply whose
 * RetCode tells why none came (-2 no network, -99 no answer, 996 a bad sign).
 */
public interface ResponseCallback {

	void onResponse(BaseResponse response);
}
