package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.protocol.response.BaseResponse2;

/**
 * The reply handed to the session's caller when the user gives up after a failed begin-session.
 */
final class FailedResponse extends BaseResponse2 {
	FailedResponse(LoginDlgListener source) {
	}

	void setType(int type) {
		this.type = type;
	}
}
