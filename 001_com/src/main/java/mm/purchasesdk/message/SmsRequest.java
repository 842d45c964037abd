package mm.purchasesdk.message;

import mm.purchasesdk.device.DeviceInfo;

/**
 * Asks the billing server to send the SMS verification code (the random password) of a purchase
 * session to the user's phone. Its text, from toString, is the request body.
 */
public final class SmsRequest extends BaseRequest {
	private final String sessionId;

	public SmsRequest(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public final String buildXml() {
		try {
			return writeMessage("SMSCodeReq",
					"Version", DeviceInfo.getChannelId(),
					"AppID", DeviceInfo.getAppId(),
					"PayCode", DeviceInfo.getProductId(),
					"SessionID", sessionId,
					"ChannelID", DeviceInfo.getUserName());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final String toString() {
		return buildXml();
	}
}
