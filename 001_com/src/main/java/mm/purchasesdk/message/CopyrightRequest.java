package mm.purchasesdk.message;

import java.util.Calendar;

import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;

/**
 * Asks the copyright server for the app's copyright declaration.
 */
public final class CopyrightRequest {

	public final String toXml() {
		try {
			// Timestamp is whole seconds; for example, 12345678 ms becomes 12345.
			return BaseRequest.writeMessage("CopyrightReq",
					"Version", DeviceInfo.getChannelId(),
					"AppID", DeviceInfo.getAppId(),
					"imsi", DeviceInfo.getImsi(),
					"Timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000),
					"ChannelID", DeviceInfo.getUserName());
		} catch (Exception e) {
			LogProxy.logException("CopyrightRequest", "create CopyrightRequest xml file failed!!", e);
			PurchaseMessages.setLastResultCode(117);
			return "";
		}
	}
}
