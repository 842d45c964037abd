package mm.purchasesdk.request;

import mm.purchasesdk.message.ResultResponse;
import mm.purchasesdk.message.SmsRequest;
import mm.purchasesdk.network.PurchaseQueryClient;

/**
 * Asks the billing server, off the UI thread, to send the purchase session's random password (the
 * SMS verification code) to the user's phone.
 */
public final class RandomPwdRequest {
	private final String sessionId;

	public RandomPwdRequest(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void send() {
		new Thread("random-pwd") {
			@Override
			public void run() {
				PurchaseQueryClient.parseSmsReturnCode(new SmsRequest(sessionId), new ResultResponse());
			}
		}.start();
	}
}
